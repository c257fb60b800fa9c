package viewmodel

import kotlinx.coroutines.CoroutineScope
import publications.hub.PublicationsHubViewModel
import kotlin.coroutines.Continuation

/** Takes the content cards Braze holds now into the hub's banners; the hub reloads when there are some. */
class ContentCardsLoader(
    private val viewModel: PublicationsHubViewModel,
    private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cards = viewModel.contentCardsManager.cardsFlow.value
        viewModel.brazeBanners = cards
        if (cards.isNotEmpty()) viewModel.reload()
    }
}
