/*
 * Routes each value received as a reactive Consumer according to the kind code fixed at
 * construction. Kinds 0 to 4 cast the target to a one-argument function and pass the value
 * straight to it, with kinds 2 and 4 first reading a companion or static value. Any other kind
 * treats the target as a comments thread view and the value as its comment data.
 */
package analytics2

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import comments.CommentData
import home.feed.CommentPresenter
import app.fragment.order.OemOrderFragment
import reactive.Consumer

/**
 * The type target must have depends on kind: a Function1 for 0 to 4, a BaseCommentsThreadView
 * otherwise, and a mismatch fails with ClassCastException inside accept.
 */
class DispatchConsumer(val target: Any?, val kind: Int) : Consumer {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, *>).invoke(o)
            1 -> (target as Function1<Any?, *>).invoke(o)
            2 -> {
                val companion = OemOrderFragment.Companion
                (target as Function1<Any?, *>).invoke(o)
            }
            3 -> (target as Function1<Any?, *>).invoke(o)
            4 -> {
                val defaultValue = MyLibraryThumbnailView.defaultValue
                (target as Function1<Any?, *>).invoke(o)
            }
            else -> {
                val view = target as BaseCommentsThreadView
                val commentReplies = o as CommentData
                // 8 == View.GONE
                view.loadingView.visibility = 8
                view.commentData = commentReplies
                // The presenter is built from the data read back from the view, so it must follow
                // the assignment, and refresh runs only once data and presenter are both set.
                val comment = view.commentData
                view.presenter = CommentPresenter(comment, view.threadContext, view.threadListener, view.config.comments.options)
                view.refresh()
            }
        }
    }
}
