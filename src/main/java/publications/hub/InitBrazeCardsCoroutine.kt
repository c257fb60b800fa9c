/*
 * invoke suspends while the cards flow keeps emitting and passes each value to a nested collector
 * bound to the same hub.
 */
package publications.hub

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collects the Braze cards and reloads the hub whenever a non-empty list arrives
class InitBrazeCardsCoroutine(private val hub: PublicationsHubViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        hub.brazeRepository.cardsFlow.collect(BrazeCardsCollector(hub))
    }

    class BrazeCardsCollector(private val hub: PublicationsHubViewModel) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Every emission replaces brazeBanners, even an empty list, yet only a non-empty one
            // reloads; a value that is not a List makes the cast throw out of collect.
            val collection = value as List<*>
            this.hub.brazeBanners = collection
            if (collection.isNotEmpty()) {
                this.hub.reload()
            }
        }
    }
}
