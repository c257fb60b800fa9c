/*
 * Converts the provider's already loaded content into article items when it is called.
 */
package app.feed

import java.util.concurrent.Callable

class FeedLoadTask(private val owner: ArticleFeed) : Callable<List<ArticleItem>> {
    override fun call(): List<ArticleItem> {
        return owner.toArticleItems(owner.provider.getLoadedData())
    }
}
