package reader

import article.media.Article
import com.evsanor.pressreader.android.NewspaperView

/** Scrolls the page view to the article, highlighting it when asked. */
class ScrollToArticleTask(val view: NewspaperView, val highlight: Boolean, val article: Article?) : Runnable {
    override fun run() {
        val renderView = view.renderView
        if (view.isFinishing || renderView == null || article == null) return
        renderView.scrollToArticle(article)
        if (highlight) {
            renderView.setHighlightCurrentArticle(true, article)
        }
    }
}
