/*
 * Handles a result according to kind. Kind 0 passes tap info and a bitmap to a page state. Any
 * other kind treats the result as an action event for a RadioViewModel fed by a FeedBase: it
 * records the article, forwards the event, reports a feed change when the provider's index has
 * moved, and sends a subtitle built from the article date and source.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Bitmap
import com.evsanor.kwongwah.android.R
import events.ActionEvent
import app.feed.FeedBase
import functions.Consumer
import logging.Log2
import radio.RadioAction
import app.radio.RadioViewModel
import radio.UiEvent
import java.text.SimpleDateFormat
import java.util.Locale

class ResultConsumer(
    val target: Any,
    val argument: Any?,
    val kind: Int
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                (target as BaseRenderView.PageState).setPageBitmapAndZoomIfNeeded(argument as BaseRenderView.TapInfo?, o as Bitmap?)
            }
            else -> {
                val viewModel = target as RadioViewModel
                val provider = argument as FeedBase
                val event = o as ActionEvent
                viewModel.currentArticle = event.article
                viewModel.onAction(RadioAction.EventReceived(event))
                // A feed change is sent only when the index differs and lies within the items
                // list; the view model's index is then synced so the same change is not sent
                // twice.
                if (viewModel.currentIndex != provider.currentIndex && provider.items != null &&
                    provider.currentIndex in provider.items!!.indices) {
                    viewModel.sendUiEvent(UiEvent.FeedChanged(provider.items!![provider.currentIndex]))
                    viewModel.currentIndex = provider.currentIndex
                }

                // The date is formatted with the date_format_1 pattern in the device locale; a
                // missing date becomes an empty string.
                val formattedDate = if (event.article.date != null) {
                    SimpleDateFormat(viewModel.stringProvider.context.getString(R.string.date_format_1), Locale.getDefault())
                        .format(event.article.date)
                } else {
                    null
                }
                val dateText = formattedDate ?: ""

                // Any failure while looking up the current item, such as an index outside the
                // list, is logged and counts as no item.
                val hasItem = runCatching { provider.items?.get(provider.currentIndex) != null }
                    .onFailure { Log2.error(it) }
                    .getOrDefault(false)

                // With an item, the subtitle is "date · source", using the feed item's name when
                // the article has no source name; otherwise it is the date alone.
                val subtitle = if (hasItem) {
                    String.format("%s \u00b7 %s", dateText, event.article.sourceName ?: provider.items!![provider.currentIndex].name)
                } else {
                    String.format("%s", dateText)
                }
                viewModel.sendUiEvent(UiEvent.SubtitleChanged(subtitle))
            }
        }
    }
}
