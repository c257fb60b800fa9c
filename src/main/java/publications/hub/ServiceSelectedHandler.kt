/*
 * On an account change, selects the current service in the search filter and reruns the list's
 * search with that filter's query.
 */
package publications.hub

import app.di.AppContainer
import events.AccountChangedEvent

class ServiceSelectedHandler(private val viewModel: PublicationsListViewModel) : (AccountChangedEvent) -> Unit {
    override fun invoke(event: AccountChangedEvent) {
        // With no current service the event is ignored; the service is selected before search so
        // the query runs against it.
        AppContainer.get().serviceManager.currentService?.let { service ->
            viewModel.searchRepository.filter.apply {
                selectService(service)
                viewModel.search(viewModel.searchRepository.filter.query)
            }
        }
    }
}
