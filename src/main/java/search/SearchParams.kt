package search

/** The app/search handlers' name for an article search's parameters. */
typealias SearchParams = history.ArticleSearchParams
