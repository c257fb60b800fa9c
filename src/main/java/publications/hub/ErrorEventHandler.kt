/*
 * Handles a failure for one item by sending an OpenProduct action for that item with false, then
 * logging the error.
 */
package publications.hub

import logging.Log2

class ErrorEventHandler(
    private val viewModel: PublicationsHubViewModel,
    private val itemId: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.sendAction(
            PublicationsHubViewModel.HubAction.OpenProduct(itemId, false)
        )
        Log2.logger.error(error)
    }
}
