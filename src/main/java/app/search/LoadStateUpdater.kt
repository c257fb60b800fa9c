/*
 * Applies a finished load to PublicationsLoader: a new list becomes a success state with its
 * query, the original list restores the previous state, and a load requested meanwhile starts
 * afterwards.
 */
package app.search

import app.catalog2.Category as CatalogCategory
import app.ui2.Resource

class LoadStateUpdater(
    private val publications: List<CatalogCategory>,
    private val loader: PublicationsLoader,
    private val expectedResult: Resource<List<CatalogCategory>>,
    private val callback: (Resource<List<CatalogCategory>>) -> Unit
) : (Pair<*, *>) -> Unit {

    override fun invoke(pair: Pair<*, *>) {
        val first = pair.first
        // Identity check: CatalogFetchFunction hands back the very list it was given when there
        // was nothing to fetch, so only another list object counts as fetched data.
        if (first !== publications) {
            loader.query = pair.second as String?
            loader.state = Resource.SuccessResource(first as List<CatalogCategory>, false)
        } else {
            // the unchanged list means nothing was fetched: restore the previous state
            loader.state = expectedResult
        }
        callback(loader.state)
        // Clearing the flag before calling load() makes a queued request run once rather than
        // repeat.
        if (loader.loading) {
            loader.loading = false
            loader.load(callback)
        }
    }


}
