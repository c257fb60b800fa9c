package home.feed

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import comments.model.Comment

/**
 * The rows of a comment thread ([thread]): each comment's author, text and votes, with its
 * buttons (like, dislike, reply, and the menu of share, report and, for the reader's own,
 * delete). It keeps the comment the reader picked last.
 */
class CommentPresenter(private val thread: BaseCommentsThreadView) {

    /** The reader's [vote] on [comment]: 1 like, -1 dislike. */
    data class VoteInfo(val comment: Comment, val vote: Int)

    /** The row of one comment. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.comment_author)
        val text: TextView = view.findViewById(R.id.comment_text)
        val like: TextView = view.findViewById(R.id.comment_like)
        val dislike: TextView = view.findViewById(R.id.comment_dislike)
        val reply: View = view.findViewById(R.id.comment_reply)
        val more: View = view.findViewById(R.id.comment_more)
        var comment: Comment? = null
    }

    var selected: Comment? = null
        private set

    fun select(comment: Comment?) {
        selected = comment
    }

    /** The comment picked, as analytics names it (its text). */
    fun currentItem(): String = selected?.text ?: ""

    /** A row for [comment], shown once bound. */
    fun createViewHolder(parent: ViewGroup, comment: Comment): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false)).also { it.comment = comment }

    /** Shows the holder's comment, its buttons joined to the thread. */
    fun bind(holder: ViewHolder) {
        val comment = holder.comment ?: return
        holder.author.text = comment.author?.name
        holder.text.text = comment.text
        val resources = holder.itemView.resources
        holder.like.text = resources.getString(R.string.comment_likes, comment.likeCount)
        holder.dislike.text = resources.getString(R.string.comment_dislikes, comment.hateCount)
        holder.like.isSelected = comment.vote == 1
        holder.dislike.isSelected = comment.vote == -1
        holder.like.setOnClickListener { vote(comment, 1) }
        holder.dislike.setOnClickListener { vote(comment, -1) }
        holder.reply.setOnClickListener {
            select(comment)
            (thread as? CommentsThreadView)?.toggleReply()
        }
        holder.more.setOnClickListener { showMenu(comment) }
    }

    private fun vote(comment: Comment, vote: Int) {
        select(comment)
        (thread as? CommentsThreadView)?.vote(VoteInfo(comment, vote))
    }

    /** Share, report and (the reader's own comment) delete. */
    private fun showMenu(comment: Comment) {
        select(comment)
        val resources = thread.resources
        val actions = ArrayList<Pair<String, () -> Unit>>()
        actions.add(resources.getString(R.string.comment_share) to { thread.shareComment(comment) })
        actions.add(resources.getString(R.string.comment_report) to { thread.reportComment(comment) })
        if (comment.isOwn) {
            actions.add(resources.getString(R.string.btn_delete) to { thread.deleteComment(comment) })
        }
        AlertDialog.Builder(thread.context)
            .setItems(actions.map { it.first }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                actions[which].second()
            }
            .show()
    }
}
