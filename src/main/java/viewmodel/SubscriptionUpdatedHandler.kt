package viewmodel

import events.SubscriptionUpdatedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The subscriptions changed: the hub reads its sections again. */
class SubscriptionUpdatedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<SubscriptionUpdatedEvent> {
    override fun accept(event: SubscriptionUpdatedEvent) = viewModel.loadSections()
}
