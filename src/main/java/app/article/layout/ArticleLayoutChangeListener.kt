/*
 * Recomputes the summary's line budget and the image height once a layout pass settles, using the
 * title's real line count. SearchPhoneArticleViewHolder creates one instance per bind, each with
 * its own lastBounds reference, so passes with unchanged bounds are skipped. After adjusting the
 * views, it posts a LayoutRefreshRunnable on the title view.
 */
package app.article.layout

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref
import tasks.LayoutRefreshRunnable
import cards.ArticleBlock

class ArticleLayoutChangeListener(
        private val lastBounds: Ref.ObjectRef<ArticleFlowArticleViewHolder.LayoutBounds>,
        private val holder: SearchPhoneArticleViewHolder,
        private val articleCardView: ArticleBlock
) : View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val bounds = ArticleFlowArticleViewHolder.LayoutBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            // Without this early return, every pass whose bounds match the last stored ones would
            // reset maxLines and the image height again.
            if (bounds == lastBounds.element) {
                return
            }

            lastBounds.element = bounds
            // Example: MAX_LINES 4 and a title on 3 lines leave the summary 1 line. A 6-line title
            // gives 0, not -2.
            val summaryLines = maxOf(0, SearchPhoneArticleViewHolder.MAX_LINES - holder.titleView.lineCount)
            holder.summaryView!!.maxLines = summaryLines
            holder.updateTextStyle(holder.summaryView!!, articleCardView.article)

            if (holder.isLayoutEnabled) {
                val titleLayout = StaticLayout(holder.titleView.text, holder.titleView.paint, holder.maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
                val titleLines: Int = minOf(holder.titleView.maxLines, titleLayout.lineCount)
                val bottomSpacer = holder.bottomSpacer
                if (bottomSpacer != null) {
                    val ll = bottomSpacer.layoutParams as ViewGroup.MarginLayoutParams
                    // Example: a last shown title line ending at 120 px, with a spacer height of
                    // 16 and a bottom margin of 8, gives 144 px before any summary height.
                    var totalHeight = titleLayout.getLineBottom(titleLines - 1) + ll.height + ll.bottomMargin

                    // The summary's height counts only when it has text, and only up to the
                    // maxLines set above.
                    if (holder.summaryView?.text.isNullOrEmpty().not()) {
                        val summary = holder.summaryView!!
                        val summaryLayout = StaticLayout(summary.text, summary.paint, holder.maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
                        val summaryLines: Int = minOf(summary.maxLines, summaryLayout.lineCount)
                        totalHeight += summaryLayout.getLineBottom(summaryLines - 1)
                    }

                    holder.imageView?.layoutParams?.apply {
                        height = totalHeight
                    }
                }
            }

            holder.titleView.postDelayed(LayoutRefreshRunnable(holder, 2), 1)
        }
    }
