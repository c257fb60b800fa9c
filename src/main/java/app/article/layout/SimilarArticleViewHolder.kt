/*
 * Variant of the article flow holder for similar-article cards, with a fixed background and a
 * title capped at five lines; it is always expandable but neither selectable nor draggable.
 */
package app.article.layout

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import article.media.ArticleDetailsItem
import app.articledetails.ArticleViewType
import com.evsanor.kwongwah.android.R
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import preview.ViewUtils
import cards.ArticleBlock

class SimilarArticleViewHolder(itemView: View) : ArticleFlowArticleViewHolder(itemView) {
    /**
     * Public so SimilarArticleAttachListener can remove it from the title.
     */
    var layoutListener: TitleLayoutListener? = null

    var secondaryLayoutListener: DescriptionLayoutListener? = null

    private var attachListener: SimilarArticleAttachListener? = null

    /**
     * Hands the description listener to the base class through its overridable property; it is not
     * added to any view here.
     */
    override val descriptionLayoutListener: android.view.View.OnLayoutChangeListener?
        get() = secondaryLayoutListener

    override fun bind(
            articleCardView: ArticleBlock,
            listener: CommentListener,
            actionListener: ActionListener?,
            articlePreviewLayoutManager: ImageLoader,
            mode: ArticleViewType
    ) {
        super.bind(articleCardView, listener, actionListener, articlePreviewLayoutManager, mode)

        containerView?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.search_results_article_similar_background, null)

        // New listeners are created on every bind. SimilarArticleAttachListener removes them when
        // the title detaches, and a rebind removes the earlier ones first.
        layoutListener?.let { titleView.removeOnLayoutChangeListener(it) }
        layoutListener = TitleLayoutListener(ArticleFlowArticleViewHolder.LayoutBounds(), this, articleCardView)
        // Without a description view, the previous secondary listener is kept as is.
        if (descriptionView != null) {
            secondaryLayoutListener = DescriptionLayoutListener(ArticleFlowArticleViewHolder.LayoutBounds(), this, articleCardView)
        }
        attachListener?.let { titleView.removeOnAttachStateChangeListener(it) }
        attachListener = SimilarArticleAttachListener(this)
        // The attach listener is added before the layout listener; each listener gets a new
        // LayoutBounds, so no bounds carry over between binds.
        titleView.addOnAttachStateChangeListener(attachListener)
        titleView.addOnLayoutChangeListener(layoutListener)
        titleView.maxLines = SIMILAR_MAX_LINES
    }

    /**
     * Ignores both the index and the chosen image, reusing the image container's current params,
     * or null when there is no container.
     */
    override fun getImageLayoutParams(index: Int, bestImage: ArticleDetailsItem): ViewGroup.LayoutParams? {
        return imageContainer?.layoutParams
    }

    override val isExpandable get() = true
    override val isSelectable get() = false
    override val isDraggable get() = false

    override fun recycle() {
        super.recycle()
        ViewUtils.resetTextLayout(titleView)
    }

    companion object {
        private const val SIMILAR_MAX_LINES = 5
    }
}
