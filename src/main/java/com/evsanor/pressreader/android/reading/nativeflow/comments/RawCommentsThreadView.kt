package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.widget.LinearLayout
import app.listeners2.CommentsConsumer
import comments.model.Comment
import home.feed.CommentPresenter

/**
 * A comment thread shown as rows in [commentsContainer]: a page of comments at a time
 * ([PAGE_SIZE] of the thread's top comments, each with its replies under it, indented by their
 * depth down to [MAX_DEPTH]; deeper replies stay at that depth).
 */
open class RawCommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseCommentsThreadView(context, attrs) {

    @JvmField
    val commentsContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** How many of the thread's top comments are shown. */
    var shownCount = 0
        private set

    /** The comments that start a thread (replies hang under them). */
    fun topComments(): List<Comment> = commentData.comments.filter { it.parent == null }

    fun hasMore(): Boolean = shownCount < topComments().size

    /** Shows the thread from its start again: its first page. */
    fun showFirstPage() {
        commentsContainer.removeAllViews()
        shownCount = 0
        showNextPage()
    }

    /** Adds the next page of comments below those shown. */
    fun showNextPage() {
        val page = topComments().drop(shownCount).take(PAGE_SIZE)
        shownCount += page.size
        for (comment in page) {
            addRows(comment, 0)
        }
    }

    private fun addRows(comment: Comment, depth: Int) {
        val holder = presenter.createViewHolder(commentsContainer, comment)
        CommentsConsumer(this, 1).accept(Pair(depth, holder))
        for (reply in comment.replies) {
            addRows(reply, depth + 1)
        }
    }

    /** Shows the holder's comment at [depth] of the thread. */
    fun bindComment(depth: Int, holder: CommentPresenter.ViewHolder) {
        presenter.bind(holder)
        val indent = (INDENT_DP * resources.displayMetrics.density).toInt() * minOf(depth, MAX_DEPTH)
        holder.itemView.setPadding(indent, holder.itemView.paddingTop, holder.itemView.paddingRight, holder.itemView.paddingBottom)
    }

    companion object {
        /** The deepest indentation of a reply. */
        const val MAX_DEPTH = 3

        private const val INDENT_DP = 24
    }
}
