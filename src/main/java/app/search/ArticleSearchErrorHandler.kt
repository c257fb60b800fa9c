package app.search

import app.di.AppContainer
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticleSearchErrorHandler(
    private val viewModel: CatalogViewModel,
    private val callback: Resource.Loading<ArticlesSearchResult>?
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Reports the error only while searchResults.getValue() still equals this handler's loading
        // resource; a newer request's state is left alone.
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
