/*
 * Applies a finished list to the holder. A list identical to the empty placeholder restores the
 * loading state, any other non-null list becomes a success, and null changes nothing. A queued
 * reload then runs.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.ui2.Resource

class ResultListHandler(
    private val emptyPlaceholder: List<CatalogSection>,
    private val holder: ArticleCardHolder,
    private val loadingState: Resource<List<CatalogSection>>,
    private val callback: (Resource<List<CatalogSection>>) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val result = p1 as List<CatalogSection>?
        if (result === emptyPlaceholder) {
            // reset state
            holder.restore(loadingState)
            callback(holder.result)
        } else if (result != null) {
            holder.result = holder.result.toSuccess(result)
            callback(holder.result)
        }

        if (holder.reloadRequested) {
            // The flag is cleared before load, so this reload runs once.
            holder.reloadRequested = false
            holder.load(callback)
        }
    }
}
