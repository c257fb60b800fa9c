package app.articles

/** An article search under the name the search field's listener uses. */
typealias ArticleSearch = query.SearchQuery
