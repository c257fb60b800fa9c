/*
 * Each run of kind 0 waits on the calling thread for the thumbnail lookup, because it uses
 * blockingGet.
 */
package app.hub

import app.catalog.ImageUrls
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.ui.CatalogViewModel
import io.reactivex.functions.Action
import kotlin.collections.listOf

/**
 * Kind 0 caches the current service's thumbnail and access state on a [HubPresenter];
 * any other kind reloads a [CatalogViewModel].
 */
class ServiceRefreshTask(val owner: ViewModel, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val p = owner as HubPresenter
                val sm = AppContainer.getInstance().getServiceManager()
                val currentService = sm.currentService()
                // With no current service, the presenter keeps its previously cached thumbnail and
                // access values.
                if (currentService != null) {
                    CatalogRegistry.get(currentService)
                    // The cast throws if the lookup emits anything other than a String.
                    p.serviceThumbnail = ImageUrls.getThumbnailUrls(currentService).blockingGet() as String
                    // Access is full when the unlimitedAccess feature is on, or when the
                    // subscription access level for this single service equals 1.
                    p.hasFullAccess = AppContainer.getInstance().getConfig().features.unlimitedAccess
                            || AppContainer.getInstance().getSubscriptions()
                        .accessLevel(listOf(currentService)) == 1
                }
            }
            else -> {
                (owner as CatalogViewModel).reload()
            }
        }
    }
}
