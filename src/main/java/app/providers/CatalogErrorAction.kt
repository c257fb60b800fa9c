/*
 * Error callback that maps a throwable through ErrorMapper and posts the result to the view
 * model's catalogState.
 */
package app.providers

import errors.ErrorMapper

internal class CatalogErrorAction(val viewModel: AccountViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val resource = ErrorMapper.toResource(throwable, viewModel.resourcesManager)
        viewModel.catalogState.post(resource)
    }
}
