package app.search

import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import app.hub.mapping.ProviderProduct
import kotlinx.coroutines.flow.MutableStateFlow

class BrazeCardsStore(
    val braze: Braze,
    val mapper: ProviderProduct
) {
    val cardsFlow = MutableStateFlow<List<CaptionedImageCard>>(listOf())
    /**
     * This is the same instance as cardsFlow, not a copy, so both references see identical
     * emissions.
     */
    val cardsFlowSnapshot: MutableStateFlow<List<CaptionedImageCard>> = cardsFlow
    var cards = listOf<CaptionedImageCard>()

    var listener = BrazeCardsListener(this)

    /** The store's content-cards subscriber ([listener]). */
    val subscriber: BrazeCardsListener
        get() = listener

    /** The store hears of each content-cards update and asks Braze for the current cards. */
    init {
        braze.subscribeToContentCardsUpdates(listener)
        braze.requestContentCardsRefresh()
    }
}
