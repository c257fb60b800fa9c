/*
 * Converts a list resource into a SearchResultState and publishes it to resultHolder. The class
 * can be called either as a plain function or as an RxJava Consumer. An error resource has its
 * message replaced by the localized connection error and keeps its original error.
 */
package publications.hub

import androidx.lifecycle.MutableLiveData
import app.ui2.Resource.ErrorResource
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.model.HubItemView

class HubResultMapper(private val hubViewModel: PublicationsListViewModel, private val resultHolder: MutableLiveData<Resource<SearchResultState>>) :
    (Resource<*>) -> Unit, io.reactivex.functions.Consumer<Resource<*>> {
    override fun accept(result: Resource<*>) = invoke(result)

    override fun invoke(result: Resource<*>) {
        var mutableResult = result
        if (mutableResult is ErrorResource<*>) {
            mutableResult = mutableResult.copy(
                message = hubViewModel.resourcesManager.getString(R.string.error_connection),
                error = mutableResult.error
            )
        }

        // Only list data is mapped. While the resource is loading, one Loader row is added after
        // the items from hubItemsOf, so two items that are still loading give three rows.
        val data: SearchResultState? = if (mutableResult.data is List<*>) {
            val placeholder = if (mutableResult.isLoading) {
                listOf(HubItemView.Loader())
            } else {
                emptyList()
            }
            val hubItems = hubViewModel.hubItemsOf(mutableResult)
            val items = hubItems + placeholder
            // Without a filter on the view model, the data becomes null even if items exist. The
            // country, category and language lists are left empty.
            hubViewModel.filter?.let { filter ->
                SearchResultState(
                    filter = filter,
                    newspapers = items,
                    countries = emptyList(),
                    categories = emptyList(),
                    languages = emptyList()
                )
            }
        } else {
            null
        }

        @Suppress("UNCHECKED_CAST")
        resultHolder.value = mutableResult.withData(data) as Resource<SearchResultState>
    }
}
