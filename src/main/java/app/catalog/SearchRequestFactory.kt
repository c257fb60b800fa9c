/*
 * Builds a GET request to v2/search on the current service and returns the raw JSON Single for the
 * caller to parse. Query, document type, field and text-length settings, sort order, continuation
 * token and limit are always sent. Author, languages, countries and hide-similar filters are sent
 * only when non-empty.
 */
package app.catalog

import app.di.AppContainer
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import n7.SearchParams
import org.json.JSONObject
import io.reactivex.Single

object SearchRequestFactory {
    @JvmStatic
    fun search(params: SearchParams, limit: Int, continuationToken: Int, sorting: Sorting): Single<JsonElement> {


        val apiRequest = ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "v2/search").also {
            it.addParam("Query", params.query())
            it.addParam("DocumentsType", "1")
            it.addParam("ArticleSearchFields", "All")
            it.addParam("AdditionalFields", "All")
            it.addParam("ShortTextLength", "200")

            if (params.getDataParameter("author").isNotEmpty()) {
                it.addParam("Author", params.getDataParameter("author"))
            }

            // Languages is also skipped when it holds the literal string "null".
            if (params.getDataParameter("languages").isNotEmpty() && params.getDataParameter("languages") != "null") {
                it.addParam("Languages", params.getDataParameter("languages"))
            }

            if (params.getDataParameter("countries").isNotEmpty()) {
                it.addParam("Countries", params.getDataParameter("countries"))
            }

            // When both start and stop are empty, a named Period is sent instead of a range.
            // Otherwise StartDate and EndDate are both sent, even if one is empty; for example, an
            // empty start with a set stop sends an empty StartDate and a set EndDate.
            if (params.getDataParameter("start").isEmpty()) {
                if (params.getDataParameter("stop").isEmpty()) {
                    // params.data must be a JSONObject, or this cast throws. A missing "date" key
                    // defaults to AllTime.
                    it.addParam("Period", (params.data as JSONObject).optString("date", "AllTime"))

                } else {
                    it.addParam("StartDate", params.getDataParameter("start"))
                    it.addParam("EndDate", params.getDataParameter("stop"))
                }

            } else {
                it.addParam("StartDate", params.getDataParameter("start"))
                it.addParam("EndDate", params.getDataParameter("stop"))
            }
            if (params.getDataParameter("hideSimilar").isNotEmpty()) {
                it.addParam("HideSame", params.getDataParameter("hideSimilar"))
            }

            // Any sorting other than Relevance is sent as Date.
            val sortOrder = if(sorting == Sorting.Relevance) "Relevance" else "Date"
            it.addParam("SortOrder", sortOrder)
            // The continuation token and limit are sent as decimal strings.
            it.addParam("ContinuationToken", continuationToken.toString())
            it.addParam("Limit", limit.toString())
        }
        return apiRequest.get()
    }
}
