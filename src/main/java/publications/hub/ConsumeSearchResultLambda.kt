/*
 * The arriving resource, even null, is ignored; the live data takes the view model's freshly
 * combined publication results, so any source change recomputes the whole value.
 */
package publications.hub

import androidx.lifecycle.MediatorLiveData
import app.ui2.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class ConsumeSearchResultLambda(
    private val liveData: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel
) : Function1<Resource<*>?, Unit> {
    override fun invoke(resource: Resource<*>?) {
        liveData.setValue(viewModel.combinePublicationResults())
    }
}
