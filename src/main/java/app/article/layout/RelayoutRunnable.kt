package app.article.layout

/** Lays out a card's title and description again once their line counts were changed. */
class RelayoutRunnable(private val holder: ArticleFlowArticleViewHolder) : Runnable {
    override fun run() {
        holder.title.requestLayout()
        holder.description?.requestLayout()
    }
}
