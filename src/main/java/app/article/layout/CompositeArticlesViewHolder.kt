package app.article.layout

import android.view.View
import app.articledetails.ArticleViewType
import blocks.CompositeArticles
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/**
 * Base of the composite section cards (two, three and four columns): one row showing several
 * article cards. The layout holds up to eight article slots, `article_1` to `article_8`, each an
 * article card (title, and optionally summary, image and source); a slot without an image view
 * or summary view shows none. Article i of the composite goes to slot i; slots beyond the
 * composite's articles are hidden.
 */
abstract class CompositeArticlesViewHolder(itemView: View) : BaseArticleViewHolder<CompositeArticles>(itemView) {

    /** The article slots present in the layout, in order. */
    protected val slots: List<ArticleFlowArticleViewHolder> = SLOT_IDS
        .mapNotNull { itemView.findViewById<View>(it) }
        .map { ArticleFlowArticleViewHolder(it) }

    override fun bind(
        service: Service,
        model: CompositeArticles,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        for ((index, slot) in slots.withIndex()) {
            val block = model.articles.getOrNull(index)
            if (block == null) {
                slot.itemView.visibility = View.GONE
                slot.onRecycle()
            } else {
                slot.itemView.visibility = View.VISIBLE
                slot.bind(block, listener, actionListener, articlePreviewLayoutManager, mode)
            }
        }
    }

    override fun recycle() {
        super.recycle()
        slots.forEach { it.onRecycle() }
    }

    companion object {
        private val SLOT_IDS = intArrayOf(
            R.id.article_1, R.id.article_2, R.id.article_3, R.id.article_4,
            R.id.article_5, R.id.article_6, R.id.article_7, R.id.article_8
        ).toList()
    }
}
