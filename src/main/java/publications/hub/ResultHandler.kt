/*
 * Forwards every resource emission unchanged to the details view model's handleResource.
 */
package publications.hub

import app.ui2.Resource

internal class ResultHandler(
    private val viewModel: PublicationDetailsViewModel
) : Function1<Resource<*>, Unit> {

    override fun invoke(p0: Resource<*>) {
        viewModel.handleResource(p0)
    }
}
