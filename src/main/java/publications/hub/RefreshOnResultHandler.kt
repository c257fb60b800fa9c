/*
 * Reloads the hub's sections on any resource result, whatever its state or data.
 */
package publications.hub

import app.ui2.Resource

internal class RefreshOnResultHandler(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.loadSections()
    }
}
