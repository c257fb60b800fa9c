/*
 * One-shot layout listener: on the first layout it removes itself from the headline view, gives
 * the summary the lines the headline left over, and posts an InvalidateViewsRunnable 1 ms later.
 */
package app.article.layout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import article.media.Article
import preview.ViewUtils

class TextLinesLayoutListener(private val headlineView: TextView, private val summaryView: TextView?, spareView: View?, private val dividerView: View?, private val thumbnailView: ImageView?, private val article: Article, private val maxLines: Int) : View.OnLayoutChangeListener {
    val expanded = true

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removal happens first and only on the headline, so the listener must be registered on
        // the headline to stop after one call.
        headlineView.removeOnLayoutChangeListener(this)
        if (expanded && summaryView != null) {
            summaryView.visibility = View.VISIBLE
            // Remaining lines: a maxLines of 5 with a 2-line headline leaves 3 for the summary.
            summaryView.maxLines = maxLines - headlineView.lineCount
            summaryView.text = article.summary
            ViewUtils.updateTextLayout(summaryView)
            headlineView.postDelayed(InvalidateViewsRunnable(headlineView, summaryView, dividerView, thumbnailView), 1)
        } else {
            summaryView?.visibility = View.GONE
            headlineView.postDelayed(InvalidateViewsRunnable(headlineView, summaryView, dividerView, thumbnailView), 1)
        }
    }
}
