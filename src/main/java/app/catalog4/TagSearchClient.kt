/*
 * Searches tags through the personalization endpoint using the query, the offset and a page size
 * from options, and builds a list of Tags from the response. Items are skipped when they are not
 * objects, have no positive id, or have no displayName, while description and imageId may be null.
 * A non-object root or a missing "items" key gives an empty list.
 */
package app.catalog4

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import json.JsonHelpers
import app.model.Tag
import catalogclient.CatalogOptions
import io.reactivex.Single

class TagSearchClient(

    private val options: CatalogOptions

) {

    fun searchTags(service: Service, query: String, offset: Int): Single<List<Tag>> {

        val req = ApiRequest(service, "personalization/v1/tags/search").apply {

            addParam("query", query)
            addParam("offset", offset.toString())
            addParam("limit", options.limit.toString())

        }

        return req.fetch().map { json ->
            val tags = ArrayList<Tag>()
            if (json.isJsonObject) {
                val root = json.asJsonObject
                if (root.has("items")) {
                    // If "items" is present but is not an array, asJsonArray throws inside map and
                    // the Single ends in error instead of returning an empty list.
                    val items = root["items"].asJsonArray
                    for (itemEl in items) {
                        if (!itemEl.isJsonObject) continue
                        val item = itemEl.asJsonObject
                        // The id > 0 test rejects both the -1 passed here as the default and any
                        // zero or negative id.
                        val id = JsonHelpers.getInt(item, "id", -1)
                        val displayName = JsonHelpers.getString(item, "displayName", null)
                        val tag = if (id > 0 && null != displayName) {
                            val description = JsonHelpers.getString(item, "description", null)
                            val imageId = JsonHelpers.getString(item, "imageId", null)
                            Tag(id, displayName, description, imageId)
                        } else {
                            null
                        }
                        if (null != tag) {
                            tags.add(tag)
                        }
                    }
                }
            }
            tags
        }
    }

}
