package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ResultConsumer
import app.editor.CommentsViewModel
import app.listeners.ModelActionClickListener
import app.listeners2.EventConsumer
import app.listeners2.ResultConsumer2
import article.media.Article
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import comments.Comment
import comments.model.CommentAttachment
import comments.model.CommentData
import home.feed.CommentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import json.JsonHelpers

/**
 * An article's comment thread: in [recyclerView], a head row with the article's counts (held in
 * [viewModel]) and its like and dislike buttons, the comments a page at a time, and "Show more
 * comments" while the thread has more; below, [commentEditor] to write a comment or a reply. The
 * thread loads from the server, or offline from the comments still queued.
 */
open class CommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RawCommentsThreadView(context, attrs) {

    /** The thread's counts; null once the view is released. */
    @JvmField
    var viewModel: CommentsViewModel? = CommentsViewModel()

    @JvmField
    val recyclerView: RecyclerView = RecyclerView(context)

    @JvmField
    val loadingView: View = progressBar

    /** The box a comment is written in; the image picked for it is set there. */
    @JvmField
    val commentEditor: AddCommentView = AddCommentView(context)

    /** Takes the image the reader picked for the comment. */
    val attachmentPicker = AttachmentPicker()

    /** The comment the reply being written answers. */
    val replyController = ReplyController()

    /** Sends the comment written (the Send button's action). */
    val pendingAction = Runnable { sendComment() }

    /** The article whose thread this is. */
    var article: Article? = null
        private set

    private var listener: Listener? = null

    /** What the screen showing the thread handles. */
    interface Listener {
        /** An action in the thread needs a signed-in user. */
        fun onSignInRequired() = onNavigationRequested()

        fun onArticleClicked(article: Article)

        /** The reader is to go where the thread's action leads: the sign-in. */
        fun onNavigationRequested() {}

        fun dismiss()
    }

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RowsAdapter()
        column.addView(recyclerView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        column.addView(commentEditor, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        commentEditor.sendButton.setOnClickListener(ModelActionClickListener(this, 2))
        commentEditor.cancelReply.setOnClickListener { replyController.cancel() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /** Posts [action] to run once the view has handled what it is doing; false when it can't. */
    fun postWhenReady(action: Runnable): Boolean = post(action)

    /** The thread of [article] opened at one of its comments, [topComment] (as the article lists it). */
    fun bind(service: Service, article: Article?, topComment: Comment?) =
        bind(service, article, topComment?.let { JsonHelpers.getStringOrNull(it.json, null, "Id", "id") })

    /**
     * Loads the thread of [article] from [service] and shows its first page, with the comment
     * [commentId] picked; a failed load hides the loading view and shows the error
     * (ResultConsumer's comments-thread kind).
     */
    fun bind(service: Service, article: Article?, commentId: String?) {
        this.service = service
        this.article = article
        disposables.clear()
        loadingView.visibility = View.VISIBLE
        if (article == null) {
            return
        }
        disposables.add(repository.loadComments(service, article).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ thread -> show(thread, commentId) }, ResultConsumer(this, 2)))
    }

    private fun show(thread: CommentData, commentId: String?) {
        commentData = thread
        commentEditor.article = thread
        presenter.select(commentId?.let { thread.commentsById[it] })
        showFirstPage()
        showCounts()
    }

    /** The thread's and the article's counts into the head row (EventConsumer's counts kind). */
    private fun showCounts() {
        val article = article ?: return
        EventConsumer(this, 2).accept(intArrayOf(commentData.commentCount, article.viewHeight, article.viewDepth))
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onThreadChanged() {
        val pages = maxOf(1, (shownCount + PAGE_SIZE - 1) / PAGE_SIZE)
        commentsContainer.removeAllViews()
        showFirstPage()
        repeat(pages - 1) { showNextPage() }
        showCounts()
    }

    private fun signedIn(): Boolean {
        if (!service.isAuthorized()) {
            listener?.onSignInRequired()
            return false
        }
        return true
    }

    /** Sends the comment written, or the reply to the comment [replyController] holds; an empty one is refused. */
    fun sendComment() {
        if (!commentEditor.canAddComment() || !signedIn()) {
            return
        }
        val text = commentEditor.text
        if (text.isEmpty()) {
            commentEditor.editText.error = resources.getString(R.string.comment_empty)
            return
        }
        val attachments = ArrayList<CommentAttachment>()
        commentEditor.image?.let { attachments.add(CommentAttachment(it.toString())) }
        commentEditor.handler.sendEmptyMessage(AddCommentView.MSG_SHOW_LOADING)
        commentEditor.disposables.add(repository.postComment(commentData, replyController.replyingTo, text, attachments)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                commentEditor.loadingView.visibility = View.GONE
                commentEditor.clear()
                replyController.cancel()
                onThreadChanged()
            }, app.ui2.ErrorConsumer(commentEditor, 2)))
    }

    /** The reader's vote on a comment; the counts it answers go on the comment. */
    fun vote(info: CommentPresenter.VoteInfo) {
        val articleId = commentData.articleId
        if (!signedIn()) {
            return
        }
        showLoading()
        disposables.add(repository.voteComment(service, articleId, info).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ counts ->
                hideProgress()
                info.comment.likeCount = counts[0]
                info.comment.hateCount = counts[1]
                info.comment.vote = counts[2]
                onThreadChanged()
            }, app.errors.ErrorConsumer(this, 2)))
    }

    private fun voteArticle(vote: Int) {
        val article = article ?: return
        if (!signedIn()) {
            return
        }
        disposables.add(repository.voteArticle(service, article, vote).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCounts() }, ResultConsumer2(this, 3)))
    }

    fun isReplying(): Boolean = replyController.replyingTo != null

    /** Starts a reply to the comment picked. */
    fun startReply() {
        presenter.selected?.let { replyController.start(it) }
    }

    /** The Reply button: cancels the reply being written, or starts one. */
    fun toggleReply() {
        if (isReplying()) {
            replyController.cancel()
        } else {
            startReply()
        }
    }

    /** The comment a reply answers, shown above the box while it is written. */
    inner class ReplyController {
        var replyingTo: comments.model.Comment? = null
            private set

        fun start(comment: comments.model.Comment) {
            replyingTo = comment
            commentEditor.replyTo.text = resources.getString(R.string.comment_replying_to, comment.author?.name)
            commentEditor.replyBar.visibility = View.VISIBLE
            commentEditor.editText.requestFocus()
        }

        fun cancel() {
            replyingTo = null
            commentEditor.replyBar.visibility = View.GONE
        }
    }

    /** Takes the image picked for the comment (the result of the pick, 30001). */
    inner class AttachmentPicker {
        fun onResult(uri: Uri?) {
            commentEditor.setImage(uri)
        }
    }

    /** Row 0 the head, row 1 the comments, row 2 "Show more comments" while there are more. */
    private inner class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = if (hasMore()) 3 else 2

        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = when (viewType) {
                0 -> LayoutInflater.from(parent.context).inflate(R.layout.comments_thread_header, parent, false)
                1 -> FrameLayout(parent.context)
                else -> Button(parent.context).apply {
                    id = R.id.comments_show_more
                    setText(R.string.comments_show_more)
                    setOnClickListener {
                        showNextPage()
                        recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            }
            view.layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (position) {
                0 -> {
                    val counts = viewModel ?: return
                    view.findViewById<TextView>(R.id.comments_count).text =
                        resources.getString(R.string.comments_header, counts.commentCount)
                    view.findViewById<TextView>(R.id.comments_like).apply {
                        text = resources.getString(R.string.comment_likes, counts.likeCount)
                        setOnClickListener { voteArticle(1) }
                    }
                    view.findViewById<TextView>(R.id.comments_dislike).apply {
                        text = resources.getString(R.string.comment_dislikes, counts.dislikeCount)
                        setOnClickListener { voteArticle(-1) }
                    }
                    view.findViewById<TextView>(R.id.comments_title).apply {
                        text = article?.getTitle(true)?.text
                        setOnClickListener { article?.let { listener?.onArticleClicked(it) } }
                    }
                    view.findViewById<View>(R.id.comments_close).setOnClickListener { listener?.dismiss() }
                }
                1 -> {
                    (commentsContainer.parent as? ViewGroup)?.removeView(commentsContainer)
                    (view as FrameLayout).addView(commentsContainer)
                }
            }
        }
    }
}
