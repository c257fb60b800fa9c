package viewmodel

import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The hub's current service changed: the hub reloads. */
class ServicesUpdatedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<Long> {
    override fun accept(serviceId: Long) = viewModel.reload()
}
