/*
 * On a catalog load failure, turns the held resource into an error and stores that error in the
 * loader's cache under the service-and-section key. It then passes the same error to the callback.
 * The throwable itself is never inspected.
 */
package app.search

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.Section
import kotlin.Pair
import app.ui2.Resource

internal class CatalogErrorHandler(
        private val resultHolder: Resource<List<CatalogSection>>,
        private val searchCache: CatalogLoader,
        private val cacheKey: Pair<Service, Section?>,
        private val callback: (Resource<List<CatalogSection>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        val error = resultHolder.toError("", true)
        searchCache.cache[cacheKey] = error
        callback(error)
    }
}
