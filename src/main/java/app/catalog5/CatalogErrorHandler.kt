/*
 * Turns a failed newspaper load into an error Resource on the view model's newspapersLiveData; the
 * entry must be a Throwable or the cast throws.
 */
package app.catalog5

import app.results.ResourceErrors

class CatalogErrorHandler(private val viewModel: CollectionsViewModel) : (Any?) -> Unit {

    override fun invoke(entry: Any?) {
        val error = entry as Throwable
        viewModel.newspapersLiveData.setValue(
            ResourceErrors.fromThrowable(
                error,
                viewModel.resourcesManager
            )
        )
    }
}
