package app.comments

import app.commentlist.CommentRows.CommentItem
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/** A comment was deleted (sent, or stored offline): the thread drops it and shows itself again. */
class CommentDeleteSuccess(private val commentsView: BaseCommentsThreadView, private val item: CommentItem) : Consumer<Any> {
    override fun accept(reply: Any) {
        commentsView.removeComment(item.comment)
    }
}
