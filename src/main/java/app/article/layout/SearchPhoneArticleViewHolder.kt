/*
 * Phone search result row with an image beside the text. bind works out the text width left next
 * to the image and sizes the title and summary against MAX_LINES. It then installs an
 * ArticleLayoutChangeListener, which re-measures after real layout and sets the image height, and
 * a DetachLayoutListener, which removes the layout listener on detach. Listeners from a previous
 * bind are removed first.
 */
package app.article.layout

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import listeners.CommentListener
import kotlin.jvm.internal.Ref
import lt.ActionListener
import images.ImageLoader
import preview.ViewUtils
import app.articledetails.ArticleViewType
import article.media.ArticleDetailsItem
import cards.ArticleBlock

class SearchPhoneArticleViewHolder(view: View) : ArticleFlowArticleViewHolder(view) {
    /**
     * The layout listener currently installed on the summary view. DetachLayoutListener reads it
     * to remove it.
     */
    var layoutListener: ArticleLayoutChangeListener? = null
    /**
     * Text width in pixels, never negative. It keeps its previous value, 0 at first, when there is
     * no image view.
     */
    var maxTextWidth: Int = 0
    private var detachListener: View.OnAttachStateChangeListener? = null

    override val isSelectable: Boolean
        get() = false

    override val isDraggable: Boolean
        get() = false

    override val isExpandable: Boolean
        get() = false

    /**
     * Always true, so ArticleLayoutChangeListener always recomputes the image height.
     */
    val isLayoutEnabled: Boolean = true

    override fun recycle() {
        super.recycle()

        ViewUtils.resetTextLines(titleView)
    }

    override fun bind(
        articleCardView: ArticleBlock,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {

        if (imageView != null) {
            val textViewLP = (imageView?.parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
            val imageViewLP = imageView?.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a 1080 px card, a 300 px image, a 24 px left margin and a 32 px feed margin
            // on both sides leave 1080 - 300 - 24 - 64 = 692 px.
            maxTextWidth = articleCardView.width - imageViewLP.width - textViewLP.leftMargin - itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2
            if (maxTextWidth < 0) maxTextWidth = 0
        }

        super.bind(articleCardView, listener, actionListener, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        val title = article.getTitle(true)
        val text: String = title?.text ?: ""
        val layout = StaticLayout(
            text, titleView.paint, maxTextWidth,
            Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true
        )
        // Example: a title measured at 5 lines shows 4, and the summary below gets 0 lines.
        titleView.maxLines = minOf(MAX_LINES, layout.lineCount)

        summaryView?.let {
            val summaryLines = maxOf(0, MAX_LINES - layout.lineCount)
            it.maxLines = summaryLines
            // Unlike ArticleTextViewHolder, the summary stays visible even with 0 lines.
            it.visibility = View.VISIBLE
            ViewUtils.applyTextLines(it)
            updateTextStyle(it, article)

            // A fresh reference per bind, starting from a default LayoutBounds, so the first
            // layout change after a rebind is not compared against the previous article's bounds.
            val lastBounds = Ref.ObjectRef<LayoutBounds>()
            lastBounds.element = LayoutBounds()
            // Without these removals, each rebind of a recycled holder would stack another pair of
            // listeners on the same summary view.
            layoutListener?.let { old -> it.removeOnLayoutChangeListener(old) }
            detachListener?.let { old -> it.removeOnAttachStateChangeListener(old) }
            layoutListener = ArticleLayoutChangeListener(lastBounds, this, articleCardView)
            it.addOnLayoutChangeListener(layoutListener)
            val newDetachListener = DetachLayoutListener(this)
            detachListener = newDetachListener
            it.addOnAttachStateChangeListener(newDetachListener)
        }
    }

    /**
     * Returns the image view's existing params, ignoring width and bestImage, so the image size
     * comes from the layout and the layout listener.
     */
    override fun getImageLayoutParams(width: Int, bestImage: ArticleDetailsItem) : ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    companion object {
        const val MAX_LINES = 4
    }
}
