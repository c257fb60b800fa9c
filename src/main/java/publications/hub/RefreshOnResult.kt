/*
 * Ignores the resource it receives and reloads the hub sections.
 */
package publications.hub

import app.ui2.Resource

class RefreshOnResult(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        viewModel.loadSections()
    }
}
