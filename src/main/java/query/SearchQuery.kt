package query

/** An article search: the text and the area searched ("Articles"). */
data class SearchQuery(val text: String, val type: String)
