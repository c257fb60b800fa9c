/*
 * Rx completion action that first refreshes the hub's service name from the selected service, only
 * when one is selected, and then passes the books flag to updateBooksAvailability.
 */
package publications.hub

import catalog.ServiceNames
import io.reactivex.functions.Action

class BooksAvailableRunnable(private val hub: PublicationsHubViewModel, private val isBooksAvailable: Boolean) : Action {
    override fun run() {
        if (hub.selectedService() != null) {
            hub.serviceName = ServiceNames.lookup(hub.selectedService()).get()
        }
        PublicationsHubViewModel.updateBooksAvailability(hub, isBooksAvailable)
    }
}
