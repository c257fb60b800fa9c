package viewmodel

import io.reactivex.functions.Action
import publications.hub.PublicationsHubViewModel

/** The current service's catalog is loaded: the hub reads its sections from it. */
class CatalogLoadedAction(private val viewModel: PublicationsHubViewModel) : Action {
    override fun run() = viewModel.loadSections()
}
