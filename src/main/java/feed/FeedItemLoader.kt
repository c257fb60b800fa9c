package feed

import article.media.Article
import cards.ArticleBlock
import java.util.concurrent.Callable

/** Loads [article] again from the server into [provider]'s list; the loaded article, or the old one when none came back. */
class FeedItemLoader(private val provider: BaseFeed, private val article: Article) : Callable<Article> {
    override fun call(): Article {
        val json = provider.fetchArticleDetails(setOf(article.getName()), HashMap()).blockingGet()
        if (!json.isJsonArray) return article
        val loaded = provider.parseArray(json.asJsonArray).blockingGet()
            .filterIsInstance<ArticleBlock>().firstOrNull { it.article.getName() == article.getName() }?.article
            ?: return article
        provider.replaceArticle(loaded)
        return loaded
    }
}
