package tasks

import app.article.layout.ArticleFlowArticleViewHolder

/**
 * Lays out a card again after its text was re-measured: kind 2 its summary and image (a search
 * row), any other kind the whole row.
 */
class LayoutRefreshRunnable(private val holder: ArticleFlowArticleViewHolder, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                holder.summaryView?.requestLayout()
                holder.imageView?.requestLayout()
            }
            else -> holder.itemView.requestLayout()
        }
    }
}
