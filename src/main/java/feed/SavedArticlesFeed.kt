/*
 * Shows a fixed set of articles and cards handed in at construction, with no service and no
 * paging: fetchItems2 just emits the stored cards, and the end is always reached. replaceArticle
 * puts the new article in place of any entry with the same displayTitle.
 */
package feed

import article.media.Article
import cards.ArticleBlock
import cards.CardContent
import io.reactivex.Observable

class SavedArticlesFeed(
    articles: List<Article>,
    data: List<CardContent>
) : BaseFeed(null) {
    init {
        // The given lists are cast, not copied, so they must be mutable for the base class's add
        // and remove calls.
        loadedArticles = articles as MutableList<Article>;
        loadedItems = data as MutableList<CardContent>;
    }

    override fun replaceArticle(article: Article) {
        val list = ArrayList<Article>(loadedArticles.size)
        for (loaded in loadedArticles) {
            val displayTitle = article.displayTitle
            val replacement = if (loaded.displayTitle == displayTitle) article else loaded
            list.add(replacement)
        }
        loadedArticles = list

        val list1 = loadedItems.filterIsInstance<ArticleBlock>()
        val list2 = ArrayList<CardContent>(list1.size)
        for (block in list1) {
            val displayTitle = article.displayTitle
            val current = block.article
            val display = if (current.displayTitle == displayTitle) ArticleBlock(article) else block
            list2.add(display)
        }
        loadedItems = list2
    }

    override val feedKey: String
        get() = ""

    override fun fetchItems2(): Observable<List<CardContent>> {
        return Observable.just(loadedItems)
    }

    override val isEndReached: Boolean
        get() = true

    override fun reset() {

    }
}
