/*
 * Turns a CatalogSection into an Observable of a pair: the section's cid and whether its profile
 * collections include latest-news. A failed fetch is replaced by CollectionList(0), so it does not
 * surface as an error.
 */
package app.catalog

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.collections.CollectionsList as CollectionList

class CollectionsLoader(private val service: Service) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        val newspaper = input as CatalogSection
        return CatalogRepository.fetchProfileCollections(service, newspaper.cid)
            .onErrorReturnItem(CollectionList(0))
            .toObservable()
            .map(LatestNewsMapper(newspaper)::invoke)
    }
}
