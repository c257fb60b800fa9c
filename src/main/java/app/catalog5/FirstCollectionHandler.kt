/*
 * Publishes the first CatalogSection of a newspaper response as a success Resource. A null or
 * empty list becomes an error Resource with an empty message instead.
 */
package app.catalog5

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogSection

class FirstCollectionHandler(private val viewModel: CollectionsViewModel) : (Any?) -> Unit {

    override fun invoke(entry: Any?) {
        val response = entry as List<CatalogSection>?
        if (response != null && response.size > 0) {
            viewModel.newspapersLiveData.setValue(Resource.SuccessResource(response.first(), false))
        } else {
            viewModel.newspapersLiveData.setValue(
                Resource.ErrorResource("", false)
            )
        }
    }
}
