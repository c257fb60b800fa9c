/*
 * Models the rows of a search list as a closed hierarchy: named rows for trending topics, story
 * suggestions and history, plus one singleton header per section.
 */
package app.catalog2

import com.google.gson.JsonObject

sealed class SearchItem {
    data class TrendingItem(override val name: String) : NamedItem(name) {
        /**
         * Reads the name field of a trending JSON object; a missing or non-string name fails here.
         */
        constructor(jsonData: JsonObject) : this(jsonData["name"].asString)
    }

    data class StorySuggestionItem(override val name: String) : NamedItem(name)
    data class HistoryItem(override val name: String) : NamedItem(name)

    object HistoryHeader : HeaderItem()
    object TrendingHeader : HeaderItem()
    object SuggestionHeader : HeaderItem()

    open class HeaderItem : SearchItem()
    open class NamedItem(open val name: String) : SearchItem()
}
