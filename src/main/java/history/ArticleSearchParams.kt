package history

import query.SearchQuery

/** The article search a results list pages through: its query and page size. */
data class ArticleSearchParams(val query: SearchQuery, val limit: Int)
