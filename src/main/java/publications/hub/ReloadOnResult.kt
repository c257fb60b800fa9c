/*
 * Reloads the hub sections for any resource, ignoring its contents.
 */
package publications.hub

import app.ui2.Resource

class ReloadOnResult(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        viewModel.loadSections()
    }
}
