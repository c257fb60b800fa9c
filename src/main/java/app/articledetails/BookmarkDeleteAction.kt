/*
 * Closes the popup, PUTs an empty collections list for the article, and on success clears the
 * article's related ids and posts an update event on the main thread.
 */
package app.articledetails

import app.menu.ActionItem
import article.media.Article
import bus.EventBus
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import events.ArticleUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/** The popup's delete entry in the bookmarks list: takes [article] out of all its collections. */
class BookmarkDeleteAction(private val owner: SmartPopup, private val article: Article) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        owner.dismiss()
        val request = ApiRequest(owner.service, String.format("v1/articles/%s/collections/", article.getId()))
        request.body = JsonObject().apply { add("collections", JsonArray()) }.toString()
        // On failure only the logging handler runs, so the article keeps its related ids and no
        // event is posted.
        request.executePut().observeOn(AndroidSchedulers.mainThread()).subscribe({
            article.relatedIds.clear()
            EventBus.INSTANCE.post(ArticleUpdatedEvent(article))
        }, ThrowableLoggerUrlMapper.errorHandler)
    }
}
