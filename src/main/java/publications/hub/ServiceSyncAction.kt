/*
 * Completable source that, on subscribe, clears the hub view model's cached filters, featured
 * content and hot zone result. It then obtains the catalog registry for the service and completes.
 */
package publications.hub

import app.catalog2.CatalogRegistry
import com.evsanor.pressreader.android.core.Service
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import logging.Log2

class ServiceSyncAction(val viewModel: PublicationsHubViewModel, val service: Service) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        viewModel.filterCache.clear()
        viewModel.featuredContentRepository.clear()
        viewModel.hotZoneResult = null
        val registry = CatalogRegistry.getOrCreate(service, true)
        // A stale registry adds a fixed ten second wait on the subscribing thread. If the sleep
        // throws, the exception is logged and completion still follows.
        if (registry.stale) {
            try {
                java.lang.Thread.sleep(10000L)
            } catch (ex: Exception) {
                Log2.logger.exception(ex)
            }
        }
        emitter.onComplete()
    }
}
