package app.article.layout

import android.view.View
import app.article.layout.ArticleFlowArticleViewHolder.LayoutBounds
import cards.ArticleBlock
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import preview.ViewUtils

/**
 * Re-layout the title TextView when the bounds change to make sure that we calculate
 * the right line count.
 */
class TitleLayoutListener(
    private val titleLayoutState: Ref.ObjectRef<LayoutBounds?>,
    private val owner: ArticleFlowArticleViewHolder,
    private val articleCardView: ArticleBlock,
) : View.OnLayoutChangeListener {

    /** Starts from [bounds] as the bounds recorded last. */
    constructor(bounds: LayoutBounds, owner: ArticleFlowArticleViewHolder, articleCardView: ArticleBlock) :
        this(Ref.ObjectRef<LayoutBounds?>().apply { element = bounds }, owner, articleCardView)

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val layoutBounds = LayoutBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Bounds include the old values too, so only a change to either set does work; a layout
        // that repeats the recorded bounds stops here.
        if (layoutBounds != titleLayoutState.element) {
            titleLayoutState.element = layoutBounds
            val description = owner.description
            if (description != null) {
                // The description gets the lines the title leaves free out of five
                description.maxLines = max(0, 5 - owner.title.lineCount)
                description.visibility = View.VISIBLE
                ViewUtils.applyStyle(description)
                owner.bindDescription(description, articleCardView.description)
                description.addOnLayoutChangeListener(owner.descriptionLayoutListener)
            }
            // Title lineCount is read for the description above before this cap changes it.
            // Example: 7 lines shows 5.
            owner.title.maxLines = min(5, owner.title.lineCount)
            // Posted, not run inline, so the relayout happens after this layout pass.
            owner.title.postDelayed(RelayoutRunnable(owner), 1L)
        }
    }
}
