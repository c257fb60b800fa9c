/*
 * Pass-through step in a single-value chain that may clear the selected item's region, then hands
 * on the same access status.
 */
package app.orders

import access.AccessStatus
import com.evsanor.pressreader.android.ui.CatalogViewModel
import io.reactivex.Single

class ClearSelectedIssueLambda(private val host: CatalogViewModel): Function1<AccessStatus, Single<AccessStatus>> {
    override operator fun invoke(issueAccessStatus: AccessStatus): Single<AccessStatus> {

        // Drop a region that is no longer supported
        val region = host.state.selection.item.region;
        // The region is cleared only when the store is off; blockingGet waits for the repository's
        // answer, so this call blocks the calling thread.
        if (!host.config.store.enabled && region != null && !host.productRepository.isSupported(region).blockingGet()) {
            host.state.selection.item.region = null;
        }

        return Single.just(issueAccessStatus)
    }
}
