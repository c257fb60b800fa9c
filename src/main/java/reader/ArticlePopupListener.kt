package reader

import app.popup.PopupActionListener
import article.media.Article
import com.evsanor.pressreader.android.NewspaperView

/** Handles the choices of the popup shown for an article (or an empty area) on a page. */
class ArticlePopupListener(val view: NewspaperView, val article: Article?, val page: Int) : PopupActionListener {
    override fun onArticleListRequested() {
        view.openIssueArticleList()
    }

    override fun onMoreRequested() {
        view.showActionDialog(null, true, false, false)
    }

    override fun onDismissed() {
        if (!view.isFinishing) {
            view.renderView?.setHighlightCurrentArticle(false, null)
            view.readingMapSession?.resume()
        }
    }
}
