package app.article.layout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.articledetails.ArticleViewType
import cards.ArticleViewModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener

/**
 * A header row of an article list (e.g. a section menu): a title, an icon and a progress
 * indicator. Subclasses bind it without the card action listener.
 */
abstract class ArticleViewHolder(itemView: View) : BaseArticleViewHolder<ArticleViewModel>(itemView) {
    protected val titleView: TextView? = itemView.findViewById(R.id.title)
    protected val iconView: ImageView? = itemView.findViewById(R.id.image)
    protected val progressView: View? = itemView.findViewById(R.id.progress)

    abstract fun bind(
        service: Service,
        model: ArticleViewModel,
        listener: CommentListener,
        imageLoader: ImageLoader,
        mode: ArticleViewType
    )

    /**
     * Without full access a tap on the row asks [listener] for sign-in; with it the row takes no
     * tap of its own.
     */
    fun bindData(isFullAccess: Boolean, listener: CommentListener) {
        if (isFullAccess) {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        } else {
            itemView.setOnClickListener { listener.onSignInRequired() }
        }
    }

    /** Shows the drawable [res] as the row's icon; 0 hides the icon. */
    fun setIcon(res: Int) {
        val icon = iconView ?: return
        if (res == 0) {
            icon.setImageDrawable(null)
            icon.visibility = View.GONE
        } else {
            icon.setImageResource(res)
            icon.visibility = View.VISIBLE
        }
    }
}
