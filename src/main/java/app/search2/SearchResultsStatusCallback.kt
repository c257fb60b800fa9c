/*
 * Passes each search resource state to SearchStatusBinder, along with the view's loading status
 * view and the localized searching text, so the status display follows the resource as it changes.
 */
package app.search2

import androidx.lifecycle.Observer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.ui2.Resource
import app.widgets.SearchStatusBinder

class SearchResultsStatusCallback(
    private val articlesView: SearchResultsArticlesView
): Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        SearchStatusBinder.bind(
            resource,
            articlesView.loadingStatusView,
            articlesView.context.resources.getString(R.string.searching)
        )
    }
}
