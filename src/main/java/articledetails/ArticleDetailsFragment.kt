package articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.AppContainer
import article.media.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import fragments.BaseFragment

/**
 * Shows one article of a list in its details view (ArticleDetailsView) on the current service. The list and the shown
 * position are its pager state; the reader reads them to reopen the same article after a
 * configuration change.
 */
class ArticleDetailsFragment : BaseFragment() {

    /** The article list and the position of the shown article. */
    class PagerState(@JvmField var adapter: List<Article>?, @JvmField var position: Int) {
        fun getCurrentArticle(): Article? {
            val list = adapter ?: return null
            return if (position in list.indices) list[position] else null
        }
    }

    private val pagerState = PagerState(null, 0)

    fun getPagerState(): PagerState = pagerState

    /** The articles this screen pages through, or null before it is given any. */
    fun getArticleList(): List<Article>? = pagerState.adapter

    /** Shows [article]; when [articles] holds it, the list becomes the pager's list. */
    fun setArticles(article: Article, articles: List<Article>?) {
        if (articles != null && articles.contains(article)) {
            pagerState.adapter = articles
            pagerState.position = articles.indexOf(article)
        } else {
            pagerState.adapter = listOf(article)
            pagerState.position = 0
        }
    }

    /** The view showing the current article, once created. */
    var detailsView: ArticleDetailsView? = null
        private set

    /** What the view's tools act through, once the view shows an article. */
    var controller: NativeFlowController? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ArticleDetailsView(inflater.context)
        detailsView = view
        val article = pagerState.getCurrentArticle()
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        if (article != null && service != null) {
            val tools = NativeFlowController(this, service, view)
            controller = tools
            view.bind(article, service, tools)
        }
        return view
    }
}
