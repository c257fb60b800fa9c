/*
 * Handles a successful result in one of two ways chosen by kind. Kind 0 treats the value as a URL
 * string, shares it from the current activity with an empty subject, and logs the presenter's
 * current item as a viewed comment. Any other kind treats the value as a JSON object, hands its
 * collections array to the target's presenter, and posts CollectionsUpdated on the event bus.
 */
package app.comments

import analytics.AnalyticsTracker as AnalyticsTracker2
import app.collections.CollectionsTarget
import app.di.AppContainer
import app.eventdata.CollectionsUpdated
import bus.EventBus
import app.util.currentActivity
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class CommentResultAcceptor(
    private val target: Any,
    private val kind: Int
): io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        when(kind) {
            0 -> {
                // The casts fail with ClassCastException if the target or value does not match the
                // kind.
                target as BaseCommentsThreadView
                val url = it as String
                AppContainer.getInstance().sharingHelper.sendShareIntent(
                    target.context.currentActivity,
                    "",
                    url
                )
                AppContainer.getInstance().sessionCache.logContentViewed(
                    AnalyticsTracker2.ContentType.Comment,
                    target.presenter.currentItem()
                )
            }
            else -> {
                target as CollectionsTarget
                it as JsonElement
                target.presenter.setCollections(it.asJsonObject.getAsJsonArray("collections"))
                EventBus.post(CollectionsUpdated(target.presenter))
            }
        }
    }
}
