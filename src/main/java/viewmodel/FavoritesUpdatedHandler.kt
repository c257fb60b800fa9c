package viewmodel

import events.FavoritesUpdatedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** A title was added to or removed from My Newspapers: the hub reads its sections again. */
class FavoritesUpdatedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<FavoritesUpdatedEvent> {
    override fun accept(event: FavoritesUpdatedEvent) = viewModel.loadSections()
}
