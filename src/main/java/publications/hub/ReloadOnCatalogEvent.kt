/*
 * Reloads sections on every catalog resource it receives, without looking at the resource itself.
 */
package publications.hub

import app.ui2.Resource

class ReloadOnCatalogEvent(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        viewModel.loadSections()
    }
}
