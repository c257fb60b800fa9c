package app.article.layout

import android.view.View
import android.widget.TextView
import app.articledetails.ArticleViewType
import cards.CardContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/**
 * A section header row of the home feed (view type 18): the card's label as the title, hidden
 * when there is none, and an optional spacing below it (its bottom padding) that keeps an
 * image-less article from sitting right under the header.
 */
class SpacingViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
    private val titleView: TextView? = itemView.findViewById(R.id.title)
    private val basePadding: Int = itemView.paddingBottom
    private val spacing: Int = itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        val label = model.label
        titleView?.text = label
        titleView?.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        setSpacingVisible(false)
    }

    /** Shows or hides the spacing below the header. */
    fun setSpacingVisible(visible: Boolean) {
        itemView.setPadding(
            itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight,
            if (visible) basePadding + spacing else basePadding
        )
    }
}
