package viewmodel

import events.ServiceSignedOutEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** A service's user signed out: the hub reloads (my publications change). */
class ServiceSignedOutHandler(private val viewModel: PublicationsHubViewModel) : Consumer<ServiceSignedOutEvent> {
    override fun accept(event: ServiceSignedOutEvent) = viewModel.reload()
}
