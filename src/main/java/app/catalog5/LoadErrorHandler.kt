/*
 * Turns a collections load failure into an error Resource on collectionsLiveData, built by
 * ResourceErrors with the view model's resourcesManager.
 */
package app.catalog5

import app.results.ResourceErrors

class LoadErrorHandler(private val viewModel: CollectionsViewModel) : (Any?) -> Unit {

    override fun invoke(entry: Any?) {
        val error = entry as Throwable
        viewModel.collectionsLiveData.setValue(
            ResourceErrors.fromThrowable(
                error,
                viewModel.resourcesManager
            )
        )
    }
}
