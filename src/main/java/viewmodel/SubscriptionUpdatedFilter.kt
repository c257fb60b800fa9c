package viewmodel

import events.SubscriptionUpdatedEvent
import io.reactivex.functions.BiPredicate
import publications.hub.PublicationsHubViewModel

/** Only a repeat of the same event is no change; the event carries nothing else to compare. */
class SubscriptionUpdatedFilter(private val viewModel: PublicationsHubViewModel) : BiPredicate<SubscriptionUpdatedEvent, SubscriptionUpdatedEvent> {
    override fun test(previous: SubscriptionUpdatedEvent, current: SubscriptionUpdatedEvent): Boolean = previous === current
}
