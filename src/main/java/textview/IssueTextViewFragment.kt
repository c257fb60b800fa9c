package textview

import app.di.AppContainer
import app.dispatch.IssueItem
import article.media.Article

/**
 * The text view of an issue's current page. The issue is found by its library id, given in the
 * argument "my_library_item_id".
 */
class IssueTextViewFragment : TextViewFragment() {

    val issue: IssueItem?
        get() {
            val id = arguments?.getLong("my_library_item_id", -1L) ?: -1L
            return if (id == -1L) null else AppContainer.get().appSettings().findById(id)
        }

    override fun getArticles(): List<Article> {
        val item = issue ?: return emptyList()
        val layout = item.layout ?: return emptyList()
        val page = layout.getPage(item.currentPageNumber) ?: return emptyList()
        return page.articles ?: emptyList()
    }
}
