package app.pagesetsave

import app.catalog.CollectionsApi
import app.catalog.CollectionsRequest
import app.catalog.PageSetApi
import article.media.Issue
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import io.reactivex.Single
import pages.PageSet

/**
 * Saves pages of an issue to collections: the page set [pageSet] when there is one, else a new page
 * set of [pageIds] in [issue]; [settingsJson] are the user's collections to choose from and
 * [savedIds] those the pages are saved in now.
 */
class PageSetSaveHandler(
    val service: Service,
    val issue: Issue?,
    val pageIds: Set<Int>,
    val pageSet: PageSet?,
    val settingsJson: JsonElement?,
    val savedIds: Set<String>?
) {
    /** Puts the pages in exactly [collectionIds]; emits the reply listing their collections. */
    fun save(collectionIds: Set<String>): Single<JsonElement> {
        val payload = CollectionsApi.buildCollectionsPayload(collectionIds)
        val set = pageSet
        if (set != null) {
            return PageSetApi.fetchCollections(set.id, service, payload)
        }
        @Suppress("UNCHECKED_CAST")
        return PageSetApi.createPageSet(service, issue!!.getIssueKey(), pageIds)
            .flatMap(CollectionsRequest(service, payload) as io.reactivex.functions.Function<String, Single<JsonElement>>)
    }
}
