package interestsearch

import app.catalog4.TagSearchClient
import catalogclient.CatalogOptions
import com.evsanor.pressreader.android.core.Service
import interest.Interest
import io.reactivex.Single

/**
 * Pages through the interests (personalization tags) matching [query] on the service: each
 * [loadNext] asks the page after those loaded and adds it to [loadedItems].
 */
class InterestSearchService(private val service: Service) {
    val pageSize = 20
    var page = 0
    var query = ""
    val loadedItems = ArrayList<Interest>()

    fun loadNext(): Single<List<Interest>> =
        TagSearchClient(CatalogOptions(pageSize)).searchTags(service, query, page * pageSize).map { tags ->
            val interests = tags.map { Interest(it.id, it.displayName) }
            synchronized(loadedItems) {
                loadedItems.addAll(interests)
                page++
            }
            interests
        }
}
