/*
 * Reloads the view model's sections for any resource, whatever its state or contents.
 */
package publications.hub

import app.ui2.Resource

class ReloadAfterUpdate(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        viewModel.loadSections()
    }
}
