/*
 * Exposes `EventBus` streams filtered or mapped against the service that `serviceManager` reports.
 * Each stream is built once at construction, but `getService` is called again for each event, so
 * comparisons use the service current at emission time rather than at subscription.
 */
package app.service

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import config.AppConfiguration
import bus.EventBus
import kj.PaymentState
import app.pager.PublicationsHubFragment
import kj.SignOutEvent
import androidx.lifecycle.ViewModel
import io.reactivex.Flowable

class ServiceState(
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfiguration
) : ViewModel() {

    // Current service, emitted for each payment state accepted by ConfigSelector
    var paymentStateServices: Flowable<Service>

    init {
        serviceManager.getService()
        // Drops payment states whose service is inactive, and each accepted state emits the
        // current service rather than the state's own service.
        paymentStateServices = EventBus.listen(PaymentState::class.java)
            .filter { ConfigSelector(it) }
            .map { getService() }
    }

    // Services of sign-out events that concern the current service
    var signOutServices: Flowable<Service> = EventBus.listen(SignOutEvent::class.java)
        .filter { it.service == getService() }
        .map { it.service }

    /**
     * Maps each hub fragment event to its selected tab, which may be null.
     */
    var publicationsHubTabs: Flowable<Any?> =
        EventBus.listen(PublicationsHubFragment::class.java).map { TabSelector(it) }

    /**
     * Reads the manager each time it is called, with no caching.
     */
    fun getService(): Service = serviceManager.getService()

    object ConfigSelector : (PaymentState) -> Boolean {
        override fun invoke(it: PaymentState) = it.service.isActive
    }

    object TabSelector : (PublicationsHubFragment) -> Any? {
        override fun invoke(it: PublicationsHubFragment) = it.state.selectedTab
    }

}
