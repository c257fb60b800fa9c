/*
 * Consumer whose kind picks a card action. Kind 0 refreshes a HotSpotFloatingButton. Any other
 * kind treats the value as a link from a GiftViewHolder: it dismisses the holder, opens the link
 * through the app router for the activity behind the holder's view, and records a Campaign
 * analytics event with the item's id.
 */
package app.home.ui

import analytics.AnalyticsTracker as AnalyticsTracker2
import app.article.layout.GiftViewHolder
import app.di.AppContainer
import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import common.AppComponentProvider

class CardActionConsumer(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when(kind) {
            0 -> (target as HotSpotFloatingButton).refresh()
            else -> {
                val holder = target as GiftViewHolder
                // A value that is not a String throws here, before the holder is dismissed.
                val link = value as String
                holder.dismiss()
                val router = AppContainer.get().router
                val activity = AppComponentProvider.getActivity(holder.itemView.context)
                router.open(activity, "", link)
                AppContainer.get().analytics.track(AnalyticsTracker2.Source.Campaign, holder.item.id)
            }
        }
    }
}
