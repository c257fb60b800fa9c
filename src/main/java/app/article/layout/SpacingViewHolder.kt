package app.article.layout

import android.view.View
import android.widget.TextView
import articlelist.ArticleListener
import feedblocks.SectionContent
import feedmodel.HeaderMenu.MenuType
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
 * image-less article from sitting right under the header. The newspapers section's header is the
 * home's publications menu: the row opens the publications ([ArticleListener.onItemClick]), its
 * icon the sort menu ([ArticleListener.onMenuClick]).
 */
class SpacingViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
    private val titleView: TextView? = itemView.findViewById(R.id.title)
    private val menuView: View? = itemView.findViewById(R.id.image)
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
        val menu = model is SectionContent && model.type == SectionContent.Type.NEWSPAPER && listener is ArticleListener
        val label = if (menu) itemView.context.getString(R.string.publications) else model.label
        titleView?.text = label
        titleView?.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        menuView?.visibility = if (menu) View.VISIBLE else View.GONE
        if (menu) {
            val articleListener = listener as ArticleListener
            itemView.setOnClickListener { articleListener.onItemClick(MenuType.NEWSPAPER, it, null, null) }
            menuView?.setOnClickListener { articleListener.onMenuClick(MenuType.NEWSPAPER, it) }
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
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
