/*
 * Stores a loaded catalog section list in the loader's cache under the service and section key,
 * reports it through the callback, and starts one more load when a refresh is pending for that
 * key.
 */
package app.search

import app.ui2.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.Section

class CatalogCacheUpdater(
    private val loader: CatalogLoader,
    private val key: Pair<Service, Section>,
    private val previousList: List<CatalogSection>,
    private val cachedState: Resource<List<CatalogSection>>,
    private val callback: (Resource<List<CatalogSection>>) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val items = p1 as List<CatalogSection>?
        val shouldRefresh = loader.pendingRefreshes[key] ?: false
        // the same list instance means nothing new was loaded
        if (items === previousList) {
            loader.cache[key] = cachedState
            callback(cachedState)
        } else {
            // A null result that is not previousList leaves both the cache and the callback
            // untouched.
            if (items != null) {
                val updated = cachedState.withData(items)
                loader.cache[key] = updated
                callback(updated)
            }
        }
        if (shouldRefresh) {
            // The pending flag is cleared before reloading, and the reload reuses the same
            // callback.
            loader.pendingRefreshes.remove(key)
            loader.load(key, callback)
        }
    }
}
