/*
 * Deletes one comment after the user confirms in a dialog. The click dismisses the dialog and
 * clears the view's selection before any request starts. When connected, it posts a form-encoded
 * body to the delete endpoint. Otherwise it runs SubmitCommentRunnable and turns its completion
 * into a Single valued by DeleteResultMapper. Both paths end on the main thread, where success
 * goes to CommentDeleteSuccess for this item and errors go to ErrorConsumerAdapter.
 */
package app.comments

import android.content.DialogInterface
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import app.commentlist.CommentRows.CommentItem
import app.comments3.DeleteResultMapper
import app.comments3.SubmitCommentRunnable
import app.errorhandling.ErrorConsumerAdapter
import app.ui2.NetworkUtils
import java.util.Locale

class CommentDeleteListener(
    private val commentsView: BaseCommentsThreadView,
    private val item: CommentItem
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        commentsView.clearSelection()
        val disposables = commentsView.disposables
        val comment = item.comment
        val issueId = commentsView.commentData.publicationId
        val articleId = commentsView.commentData.articleId
        val single = if (NetworkUtils.isConnected()) {
            // With issueId 12, articleId 34 and comment id 56, the body is
            // issueId=12&articleId=34&postId=56. String.format does not URL-encode the values.
            val body = String.format(
                Locale.US,
                "issueId=%s&articleId=%s&postId=%s",
                issueId,
                articleId,
                comment.id
            )
            val request = ApiRequest(commentsView.service, "articlecomments/DeleteComment")
            request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            request.requestBody = body
            request.submit()
        } else {
            io.reactivex.Completable.fromAction(
                SubmitCommentRunnable(
                    comment,
                    commentsView.service,
                    issueId,
                    articleId
                )
            ).toSingle(
                DeleteResultMapper.INSTANCE
            )
        }
        // The subscription is kept in the view's disposables, so clearing them stops a delete that
        // is still pending.
        val observer = single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(CommentDeleteSuccess(commentsView, item), ErrorConsumerAdapter(commentsView, 3))
        disposables.add(observer)
    }
}
