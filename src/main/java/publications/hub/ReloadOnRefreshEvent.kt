/*
 * Reloads the view model's sections each time a refresh resource arrives, ignoring its contents.
 */
package publications.hub

import app.ui2.Resource

class ReloadOnRefreshEvent(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        viewModel.loadSections()
    }
}
