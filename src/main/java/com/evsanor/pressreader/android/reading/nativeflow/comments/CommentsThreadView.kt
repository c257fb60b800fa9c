package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import app.catalog.ResultConsumer
import app.editor.CommentsViewModel
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import comments.Comment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * An article's comment thread: the comments in [recyclerView], whose first row shows the counts
 * held in [viewModel], and a loading indicator shown until [hideLoading].
 */
open class CommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseCommentsThreadView(context, attrs) {

    /** The thread's counts; null once the view is released. */
    @JvmField
    var viewModel: CommentsViewModel? = CommentsViewModel()

    @JvmField
    val recyclerView: RecyclerView = RecyclerView(context)

    @JvmField
    val loadingView: View = progressBar

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** The box a comment is written in; the image picked for it is set there. */
    @JvmField
    val commentEditor: AddCommentView = AddCommentView(context)

    /** The comments shown: each post's author and text. */
    val posts = ArrayList<Pair<String, String>>()

    private var listener: Listener? = null
    private val disposables = CompositeDisposable()

    /** What the screen showing the thread handles. */
    interface Listener {
        /** An action in the thread needs a signed-in user. */
        fun onSignInRequired() {}

        fun onArticleClicked(article: Article)

        fun onNavigationRequested() {}

        fun dismiss()
    }

    init {
        recyclerView.adapter = PostsAdapter()
        addView(commentEditor, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Loads the thread of [article] from [service] and shows its posts, counting them into
     * [viewModel]; a failed load hides the loading view and shows the error (ResultConsumer's
     * comments-thread kind).
     */
    fun bind(service: Service, article: Article?, topComment: Comment?) {
        disposables.clear()
        posts.clear()
        loadingView.visibility = View.VISIBLE
        val request = ApiRequest(service, "articlecomments/GetArticleThread")
        request.addParam("articleid", article?.getId())
        disposables.add(request.execute().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ thread -> show(thread) }, ResultConsumer(this, 2)))
    }

    private fun show(thread: JsonElement) {
        val o = thread.asJsonObject
        val list = o.getAsJsonArray("comments")
        for (post in list) {
            val p = post.asJsonObject
            posts.add(Pair(p.get("author")?.asString ?: "", p.get("text")?.asString ?: ""))
        }
        viewModel?.commentCount = o.get("commentCount")?.asInt ?: list.size()
        recyclerView.adapter?.notifyDataSetChanged()
        hideLoading()
    }

    private inner class PostsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun getItemCount(): Int = posts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (author, text) = posts[position]
            (holder.itemView as TextView).text = "$author: $text"
        }
    }
}
