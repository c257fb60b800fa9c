/*
 * Sends an abuse report for one comment after the user picks a reason in a dialog. The click
 * dismisses the dialog and then builds a Completable. When connected, it posts a JSON body with
 * the comment id, the article id and the chosen reason. Otherwise it runs an AbuseReportCall as a
 * callable and discards its result. The work is observed on the main thread and added to the
 * view's disposables, with errors going to ErrorConsumer.
 */
package app.comments

import android.content.DialogInterface
import app.catalog.AbuseReasons
import app.commentdata.Comment
import app.comments3.AbuseReportCall
import app.errors.ErrorConsumer
import app.json.JsonHelpers
import app.ui2.NetworkUtils
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class CommentAbuseReportListener(
    private val commentsView: BaseCommentsThreadView,
    private val comment: Comment
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()

        val articleId = commentsView.commentData.articleId
        val completable: io.reactivex.Completable = if (NetworkUtils.isConnected()) {
            val request = ApiRequest(commentsView.service, "articlecomments/AbuseReport")
            val builder = JsonHelpers.Builder()
            builder.json.addProperty("commentId", comment.id)
            builder.json.addProperty("articleId", articleId)
            // The clicked dialog index is used directly as an index into the reasons list, so the
            // dialog items must follow that list's order and count.
            builder.json.addProperty("action", AbuseReasons.reasons[which])
            request.setBody(builder.json)
            io.reactivex.Completable.fromSingle(request.submit())
        } else {
            // Unlike the online path, this one passes the raw index rather than the reason text.
            io.reactivex.Single.fromCallable(
                AbuseReportCall(
                    articleId,
                    comment.id,
                    which,
                    commentsView.service
                )
            ).ignoreElement()
        }
        commentsView.disposables.add(
            completable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    Action.EMPTY,
                    ErrorConsumer(commentsView, 2)
                )
        )
    }

}
