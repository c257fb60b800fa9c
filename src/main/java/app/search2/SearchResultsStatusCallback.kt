package app.search2

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.ui2.Resource
import app.widgets.SearchStatusBinder
import u4.o_2

class SearchResultsStatusCallback(
    private val articlesView: SearchResultsArticlesView
): o_2<Resource<*>> {
    /**
     * Each resource state is bound to the loading view, with the localized searching text as its
     * label.
     */
    override fun a(resource: Resource<*>) {
        SearchStatusBinder.bind(
            resource,
            articlesView.loadingStatusView,
            articlesView.context.resources.getString(R.string.searching)
        )
    }
}
