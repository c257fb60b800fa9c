package feed

import android.os.Handler
import android.os.Message
import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import polling.Idle
import polling.Poller
import polling.Polling

/**
 * Presents a feed in its view. It keeps the service the feed is read from ([store]), the refresh
 * schedule ([poller]: [Idle] until polling starts, then [Polling] whose messages reach
 * [PollingCallback]) and the item a listening feed is on ([currentItem]); every change refreshes
 * the attached [feedView].
 */
open class FeedPresenter(var store: Service?) {

    /** The view the feed is shown in; null while none is attached. */
    var feedView: FeedView? = null

    var poller: Poller? = Idle()

    /** The item a listening feed moved to last; null before the first event. */
    var currentItem: ArticleItem? = null

    /** What the presenter needs of its view. */
    interface FeedView {
        fun refresh()
    }

    /** Handles the poller's messages: each [Polling.MSG_POLL] refreshes the feed. */
    inner class PollingCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what != Polling.MSG_POLL) {
                return false
            }
            refresh(false)
            return true
        }
    }

    /** Shows the feed again (on a poll, or when polling starts with [force] false). */
    open fun refresh(force: Boolean) {
        feedView?.refresh()
    }

    /** The listening feed moved to [item]: it becomes the current item and the view is refreshed. */
    open fun handle(item: ArticleItem) {
        currentItem = item
        feedView?.refresh()
    }

}
