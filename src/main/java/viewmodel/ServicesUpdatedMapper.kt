package viewmodel

import events.ServicesUpdatedEvent
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import publications.hub.PublicationsHubViewModel

/** The services were updated: the id of the hub's current service now (0 for none). */
class ServicesUpdatedMapper(private val viewModel: PublicationsHubViewModel) : Function<ServicesUpdatedEvent, SingleSource<Long>> {
    override fun apply(event: ServicesUpdatedEvent): SingleSource<Long> =
        Single.fromCallable { viewModel.currentService?.id ?: 0L }
}
