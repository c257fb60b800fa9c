package app.search

import app.di.AppContainer
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticleSearchFailureHandler(
    private val viewModel: CatalogViewModel,
    private val callback: Resource.LoadingResource<ArticlesSearchResult>
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The error is published only when searchResults.getValue() still equals this handler's callback;
        // otherwise the failure is ignored.
        if (viewModel.searchResults.getValue() == callback) {
            viewModel.searchResults.setValue(
                Resource.ErrorResource(
                    AppContainer.getInstance().context.getString(R.string.error_contacting_server),
                    true
                )
            )
        }
    }
}
