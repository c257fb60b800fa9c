package history

import app.catalog.Sorting
import n7.SearchParams
import query.SearchQuery

/**
 * The article search a results list pages through: its query and page size, the request's
 * parameters ([selector]: the text and its filters) and the order of the results ([contributor]).
 */
data class ArticleSearchParams(
    val query: SearchQuery,
    val limit: Int,
    val selector: SearchParams = SearchParams(query.text),
    val contributor: Sorting = Sorting.Relevance
)
