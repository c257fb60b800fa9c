/*
 * Publishes a loaded CollectionsList as a success Resource on the view model's
 * collectionsLiveData.
 */
package app.catalog5

import app.collections.CollectionsList
import app.ui2.Resource

class CollectionsLoadedHandler(private val viewModel: CollectionsViewModel) : (Any?) -> Unit {

    override fun invoke(entry: Any?) {
        val collections = entry as CollectionsList
        viewModel.collectionsLiveData.setValue(Resource.SuccessResource(collections, false))
    }
}
