/*
 * Holds a text-only article row. After the base bind, it measures the title at the card width
 * minus 32 dp and caps the title at four lines. The summary gets the lines that remain, or is
 * hidden when none remain. recycle resets the title's line settings.
 */
package app.article.layout

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import androidx.core.view.isVisible
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import preview.ViewUtils
import app.articledetails.ArticleViewType
import cards.ArticleBlock

class ArticleTextViewHolder(view: View) :
        ArticleFlowArticleViewHolder(view) {

    override val isExpandable: Boolean
        get() = false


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
        super.bind(articleCardView, listener, actionListener, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        // Example: at density 2, 64 px are taken off, so a 400 px card leaves 336 px. When the
        // result is not positive, the line adjustments below are skipped and the base bind's
        // settings stay.
        val textWidth = articleCardView.width - (32 * ScreenUtils.density).toInt()
        if (textWidth > 0) {
            val title = article.getTitle(true)
            val text: String = title?.text ?: ""
            val titleView = titleView
            // A missing title is measured as an empty string, which still lays out as one line.
            val layout = StaticLayout(text, titleView.paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
            val maxTitleLines: Int = minOf(MAX_LINES, layout.lineCount)
            titleView.maxLines = maxTitleLines

            summaryView?.let {
                // This uses the uncapped line count, so a 6-line title leaves 0 summary lines. The
                // summary is then hidden and its text cleared.
                val summaryLines = maxOf(0, MAX_LINES - layout.lineCount)
                it.isVisible = summaryLines > 0
                it.maxLines = summaryLines
                ViewUtils.fitTextLines(it)
                it.text = if (summaryLines > 0) article.summary else null
            }
        }
    }

    companion object {
        private const val MAX_LINES = 4
        const val DEFAULT_FLAG = 0
    }
}
