package app.bundles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.ui2.Resource

/**
 * Publishes the loaded bundles and starts loading their newspapers,
 * unless the repository state changed since the load began.
 */
class BundlesLoadedCallback(
    @JvmField val expected: Resource<List<Bundle>>,
    @JvmField val repository: BundleRepository,
    @JvmField val service: Service,
) : (List<Bundle>) -> Unit {
    override fun invoke(list: List<Bundle>) {
        // If the state was replaced since this load began, the stale list is dropped and no
        // newspaper load starts.
        if (expected == repository.bundlesState.value) {
            repository.bundlesState.onNext(Resource.Success(list, 2))
            repository.loadBundleNewspapers(service, list)
        }
    }
}
