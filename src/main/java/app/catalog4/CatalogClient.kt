/*
 * Queries a catalog endpoint for publications and turns the JSON response into Publication
 * objects, and parses issue JSON into Issue objects. searchPublications builds an ApiRequest with
 * the query, offset, page size from options and a sort order, then maps the fetched JSON through
 * PublicationMapper, which calls back into parseIssue for each item's latest issue. Issue dates
 * are parsed with one shared SimpleDateFormat held under a lock. Unexpected response shapes give
 * an empty list or drop items instead of failing the Single.
 */
package app.catalog4

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import logging.Log2
import app.model.Issue
import app.model.Publication
import catalogclient.CatalogOptions
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CatalogClient(

    private val options: CatalogOptions

) {

    /**
     * Sort orders offered to callers; searchPublications turns each one into the orderBy string
     * the endpoint receives.
     */
    enum class CatalogSorting {

        Relevance,
        Alphabet,
        PublishingDate

    }

    /**
     * Any missing field or unparsable date throws inside the try, is logged, and yields null. Only
     * a null result from parse falls back to the current time.
     */
    fun parseIssue(json: JsonObject): Issue? {
        return try {

            // An absent key gives null here, so the asInt or asString call below throws and is
            // caught.
            val id = json["id"]
            val cid = json["cid"]
            val issueDate = json["issueDate"]
            // The 'Z' is matched as plain text, so the time is read in the formatter's time zone,
            // which is UTC.
            val date = synchronized(ISSUE_DATE_FORMAT) { ISSUE_DATE_FORMAT.parse(issueDate.asString) }

            Issue(id.asInt, cid.asString, date ?: Date())

        } catch (ex: Exception) {
            Log2.sink.logError(ex)
            null
        }
    }

    /**
     * The offset counts items, and the page size always comes from options.limit. Errors from
     * fetch are not caught here and reach the subscriber.
     */
    fun searchPublications(service: Service,
                           query: String,
                           offset: Int,
                           sorting: CatalogSorting): Single<List<Publication>> {

        val req = ApiRequest(service, "catalog/publications").apply {

            addParam("q", query)
            addParam("offset", offset.toString())
            addParam("limit", options.limit.toString())
            addParam("orderBy", when (sorting) {
                CatalogSorting.Relevance -> "searchrank desc"
                CatalogSorting.Alphabet -> "name asc"
                CatalogSorting.PublishingDate -> "latestIssueDate desc"
            })

        }

        // A non-object root, a missing "items" key or a non-array "items" all give an empty list.
        // Non-object elements and items the mapper rejects are dropped by mapNotNull.
        return req.fetch().map { json ->
            if (json.isJsonObject) {
                // A new mapper is made for each response, and it is bound to this client for issue
                // parsing.
                val mapper = PublicationMapper(this@CatalogClient)
                json.asJsonObject
                    .let { root ->
                        if (root.has("items")) {
                            val items = root["items"]
                            if (items.isJsonArray) {
                                items.asJsonArray
                                    .mapNotNull { item ->
                                        if (item.isJsonObject) {
                                            mapper(item.asJsonObject)
                                        } else {
                                            null
                                        }
                                    }
                            } else {
                                emptyList()
                            }
                        } else {
                            emptyList()
                        }
                    }
            } else {
                emptyList()
            }
        }
    }


    companion object {

        /**
         * SimpleDateFormat keeps mutable state and is not thread-safe, so every use, here and
         * elsewhere, must lock on this shared instance as parseIssue does.
         */
        val ISSUE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    }

}
