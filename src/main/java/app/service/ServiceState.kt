package app.service

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import gj.AppConfiguration
import gr.EventBus
import gu.k_2
import gu.s_2
import kj.PaymentState
import kj.PublicationsHubFragment
import kj.SignOutEvent
import u4.v_2

class ServiceState(
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfiguration
) : v_2() {

    // Current service, emitted for each payment state accepted by ConfigSelector
    var paymentStateServices: s_2<PaymentState, Service>

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * before signOutServices and publicationsHubTabs are built.
     */
    init {
        serviceManager.getService()
        paymentStateServices = s_2(
            k_2(EventBus.listen(PaymentState::class.java)) { ConfigSelector(it) }
        ) { getService() }
    }

    // Services of sign-out events that concern the current service
    var signOutServices: s_2<SignOutEvent, Service> = s_2(
        k_2(EventBus.listen(SignOutEvent::class.java)) { it.service == getService() }
    ) { it.service }

    var publicationsHubTabs: s_2<PublicationsHubFragment, Any?> =
        s_2(EventBus.listen(PublicationsHubFragment::class.java)) { TabSelector(it) }

    /**
     * Reads serviceManager on every call, so lambdas calling this see the service current at event
     * time, not at construction.
     */
    fun getService(): Service = serviceManager.getService()

    object ConfigSelector : (PaymentState) -> Boolean {
        // Only payment states whose service is active are accepted.
        override fun invoke(it: PaymentState) = it.service.isActive
    }

    object TabSelector : (PublicationsHubFragment) -> Any? {
        /**
         * The selected tab may be null.
         */
        override fun invoke(it: PublicationsHubFragment) = it.state.selectedTab
    }

}
