/*
 * Reloads the hub's sections whenever a RefreshEvent arrives, ignoring the event's content.
 */
package publications.hub

import kj.RefreshEvent

internal class RefreshHandler(private val viewModel: PublicationsHubViewModel) : (RefreshEvent) -> Unit {
    override fun invoke(event: RefreshEvent) {
        viewModel.loadSections()
    }
}
