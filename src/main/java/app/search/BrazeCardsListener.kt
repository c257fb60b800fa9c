package app.search

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

/** Content-card subscriber of a [BrazeCardsStore]: keeps the captioned-image cards and emits them. */
class BrazeCardsListener(private val store: BrazeCardsStore) : IEventSubscriber<ContentCardsUpdatedEvent> {
    override fun trigger(event: ContentCardsUpdatedEvent) {
        val cards = event.allCards.filterIsInstance<CaptionedImageCard>()
        store.cards = cards
        store.cardsFlow.value = cards
    }
}
