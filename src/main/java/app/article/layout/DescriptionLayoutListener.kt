/*
 * Rebinds the owner's description whenever a layout pass reports bounds that differ from those
 * recorded last. The recorded bounds sit in a Ref.ObjectRef, which the secondary constructor
 * creates around a starting value. Each handled change resizes and rebinds the description, then
 * posts a RelayoutRunnable on the title after 1 ms.
 */
package app.article.layout

import android.view.View
import app.article.layout.ArticleFlowArticleViewHolder.LayoutBounds
import cards.ArticleBlock
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Re-layout the subtitle TextView when the bounds change to make sure that we calculate
 * the right line count.
 */
class DescriptionLayoutListener(
    private val descriptionLayoutState: Ref.ObjectRef<LayoutBounds?>,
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
        // A repeat of the eight recorded values does no work.
        if (layoutBounds != descriptionLayoutState.element) {
            descriptionLayoutState.element = layoutBounds
            // The description gets what the title leaves of five lines: a 3-line title leaves 2,
            // and a 7-line title gives 0 rather than -2.
            owner.description!!.maxLines = max(0, 5 - owner.title.lineCount)
            owner.bindDescription(owner.description!!, articleCardView.description)
            owner.title.postDelayed(RelayoutRunnable(owner), 1L)
        }
    }
}
