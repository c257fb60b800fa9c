package publications.hub

// Collects the Braze cards and reloads the hub whenever a non-empty list arrives
class InitBrazeCardsCoroutine(private val hub: PublicationsHubViewModel) : suspend (cy.c0_2) -> Unit {

    override suspend fun invoke(scope: cy.c0_2) {
        // Suspends for as long as the card collection runs.
        hub.brazeRepository.cards.a(BrazeCardsCollector(hub))
    }

    class BrazeCardsCollector(private val hub: PublicationsHubViewModel) : fy.e_2<Any?> {
        override suspend fun f(value: Any?) {
            val collection = value as List<*>
            // Every list is stored, even an empty one, but only a non-empty list triggers a
            // reload.
            this.hub.brazeBanners = collection
            if (collection.isNotEmpty()) {
                this.hub.reload()
            }
        }
    }
}
