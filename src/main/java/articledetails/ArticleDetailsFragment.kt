package articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import article.media.Article
import fragments.BaseFragment

/**
 * Shows one article of a list in full: its title and then its text. The list and the shown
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val text = TextView(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        val article = pagerState.getCurrentArticle()
        if (article != null) {
            val content = StringBuilder()
            val title = article.getTitleText()
            if (title != null && title.text != null) {
                content.append(title.text).append("\n\n")
            }
            for (line in article.getTextLines(false, false, false)) {
                if (line != null) {
                    content.append(line).append('\n')
                }
            }
            text.text = content
        }
        val scroll = ScrollView(context)
        scroll.addView(text)
        return scroll
    }
}
