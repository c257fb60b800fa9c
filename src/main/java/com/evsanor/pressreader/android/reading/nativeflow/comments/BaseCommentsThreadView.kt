package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.bookstore.CommentsDismissListener
import app.commentlist.CommentRows
import app.comments.CommentAbuseReportListener
import app.comments.CommentDeleteListener
import app.comments.CommentDirectLinkHandler
import app.comments3.CommentsRepository
import app.di.AppContainer
import app.listeners.DialogCancelListener
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonNull
import comments.model.Comment
import comments.model.CommentData
import home.feed.CommentPresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * The base of a comment thread's views: the thread of an article on its service, the progress bar
 * shown while an action runs, and the actions on one comment (share its link, report it, delete
 * it), each sent at once or, offline, stored for the queue.
 */
open class BaseCommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @JvmField
    val progressBar: ProgressBar = ProgressBar(context)

    lateinit var service: Service

    /** The thread shown; empty until it has loaded. */
    var commentData: CommentData = CommentData()

    /** The thread's reads and writes. */
    val repository = CommentsRepository(AppContainer.getInstance().getServiceManager())

    /** The requests the thread runs; cancelled when it leaves the window. */
    val disposables = CompositeDisposable()

    /** Makes the rows of the comments and keeps the one the reader picked. */
    var presenter: CommentPresenter = CommentPresenter(this)

    /** The action dialog open over the thread (report, delete), cleared when it is cancelled. */
    @JvmField
    var dialog: Dialog? = null

    /** The progress dialog shown over the thread while an action runs, when one is shown. */
    @JvmField
    var progressDialog: Dialog? = null

    fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun clearSelection() {
        presenter.select(null)
    }

    /** Shows [comment]'s link to share (the article's direct link with the comment's path). */
    fun shareComment(comment: Comment) {
        presenter.select(comment)
        CommentDirectLinkHandler(this, comment).accept(JsonNull.INSTANCE)
    }

    /** Asks for the reason [comment] is reported for, then reports it. */
    fun reportComment(comment: Comment) {
        presenter.select(comment)
        showDialog(AlertDialog.Builder(context)
            .setTitle(R.string.comment_report_title)
            .setItems(R.array.abuse_reasons, CommentAbuseReportListener(this, comment)))
    }

    /** Asks whether the reader's own [comment] goes, then deletes it. */
    fun deleteComment(comment: Comment) {
        presenter.select(comment)
        showDialog(AlertDialog.Builder(context)
            .setMessage(R.string.comment_delete_confirm)
            .setPositiveButton(R.string.btn_delete, CommentDeleteListener(this, CommentRows.CommentItem(comment)))
            .setNegativeButton(R.string.btn_cancel, CommentsDismissListener.DISMISS_THREAD))
    }

    private fun showDialog(builder: AlertDialog.Builder) {
        val shown = builder.create()
        shown.setOnCancelListener(DialogCancelListener(this, 1))
        dialog = shown
        shown.show()
    }

    /** Drops a deleted [comment] (and its replies) from the thread and shows the thread again. */
    fun removeComment(comment: Comment) {
        hideProgress()
        val thread = commentData
        val parent = comment.parent
        if (parent != null) parent.replies.remove(comment) else thread.comments.remove(comment)
        val gone = ArrayList<Comment>()
        fun collect(c: Comment) {
            gone.add(c)
            c.replies.forEach { collect(it) }
        }
        collect(comment)
        thread.commentsById.values.removeAll(gone.toSet())
        thread.comments.removeAll(gone.toSet())
        thread.commentCount = maxOf(0, thread.commentCount - gone.size)
        onThreadChanged()
    }

    /** Shows the thread again after it changed. */
    open fun onThreadChanged() {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        dialog?.dismiss()
    }

    companion object {
        /** The state a thread view starts in. */
        const val DEFAULT_STATE = 0

        /** How many comments (with their replies) a page of the thread shows. */
        const val PAGE_SIZE = 10
    }
}
