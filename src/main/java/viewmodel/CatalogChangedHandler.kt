package viewmodel

import events.CatalogChangedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The catalog changed: the hub reads its sections again. */
class CatalogChangedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<CatalogChangedEvent> {
    override fun accept(event: CatalogChangedEvent) = viewModel.loadSections()
}
