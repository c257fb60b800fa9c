package media

/** A topic tag (id, name, weight) under the name the search screen's interests use. */
typealias ArticleMedia = article.media.ArticleTag
