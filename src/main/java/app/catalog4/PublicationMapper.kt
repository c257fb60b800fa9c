/*
 * Converts one catalog item into a Publication, or null when required fields are missing or
 * unusable. CatalogClient.searchPublications uses it as a plain function, and it relies on
 * CatalogClient.parseIssue for the latest issue, whose date becomes the publication's date.
 */
package app.catalog4

import com.google.gson.JsonObject
import logging.Log2
import app.model.Publication

class PublicationMapper(

    private val catalog: CatalogClient

) : (JsonObject) -> Publication? {

    override fun invoke(item: JsonObject): Publication? {

        val id = item["id"]
        val name = item["name"]
        val cid = item["cid"]
        val slug = item["slug"]
        val latestIssueApiModel = item["latestIssue"]
        val isFree = item["isFree"]

        // isFree is left out of this null check. A missing isFree makes isFree.asBoolean throw,
        // which the catch below logs, and the item is dropped.
        return if (id != null &&
                name != null &&
                cid != null &&
                slug != null &&
                latestIssueApiModel != null) {
            try {
                if (latestIssueApiModel.isJsonObject) {
                    val latestIssue = catalog.parseIssue(latestIssueApiModel.asJsonObject)
                    // parseIssue returns null on any failure, so one bad latestIssue drops the
                    // whole publication.
                    if (latestIssue != null) {
                        Publication(
                            id.asInt,
                            name.asString,
                            cid.asString,
                            slug.asString,
                            latestIssue.issueDate,
                            isFree.asBoolean
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }

            } catch (ex: Exception) {
                Log2.sink.logError(ex)
                null
            }
        } else {
            null
        }

    }

}
