package app.feed

import article.media.Article

/** One article of a listening feed, with the language it is read in. */
class ArticleItem(val language: String?, val article: Article?) {
    val title: String? get() = article?.getTitle(true)?.text
}
