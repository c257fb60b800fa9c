package feed

import article.media.Article

/**
 * A step that BaseFeed runs on every article of a loaded page before related articles are
 * resolved.
 */
interface ArticleProcessor {
    fun applyToArticle(article: Article)
}
