package n7

import org.json.JSONObject

/**
 * The parameters of an article search: the query text and the filters chosen for it (author,
 * languages, countries, date or start/stop, hideSimilar), kept as JSON under those names.
 */
class SearchParams(private val text: String, val data: JSONObject = JSONObject()) {
    fun query(): String = text

    /** The filter under this name as text; "" when it is not set. */
    fun getDataParameter(name: String): String = data.optString(name, "")
}
