/*
 * Recomputes publicationsState from the current article and publication search resources; the
 * argument is ignored. It shows loading until either resource holds something. After that, an
 * article error or an empty article list becomes an error, and anything else becomes success.
 */
package publications.hub

import app.ui2.ResourceStates
import com.evsanor.kwongwah.android.R
import app.ui2.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

internal class ArticlesResultHandler(
    private val viewModel: SearchViewModel
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        // A resource counts when it is present, is not EmptyResource, and is either not loaded yet
        // or loaded with non-null data. One counting resource is enough to leave the loading
        // branch.
        val articlesResource = viewModel.articleResults.getValue() as Resource<*>?
        val publicationsResource = viewModel.publicationResults.getValue() as Resource<*>?
        if ((articlesResource != null && articlesResource !is Resource.EmptyResource<*>
                    && (!ResourceStates.isLoaded(articlesResource) || articlesResource.data() != null))
            || (publicationsResource != null && publicationsResource !is Resource.EmptyResource<*>
                    && (!ResourceStates.isLoaded(publicationsResource) || publicationsResource.data() != null))
        ) {
            // An article error stops here, and its message is passed on unchanged.
            if (articlesResource != null && ResourceStates.isError(articlesResource)) {
                val errorMessage = (articlesResource as Resource.Error<*>).message
                viewModel.publicationsState.setValue(Resource.Error<Any>(errorMessage, false))
                return
            }
            if (articlesResource != null && ResourceStates.isSuccess(articlesResource)) {
                val result = articlesResource.data() as ArticlesSearchResult?
                result?.let { ar ->
                    ar.items?.let { items ->
                        if (items.isEmpty()) {
                            // Only a present but empty item list lands here. It shows the
                            // error_searching text formatted with the current query. A null result
                            // or a null list falls through to success.
                            viewModel.publicationsState.setValue(Resource.Error<Any>(
                                String.format(
                                    viewModel.resourcesManager.getString(R.string.error_searching),
                                    viewModel.searchRepository.query
                                ),
                                false
                            ))
                            return
                        }
                    }
                }
            }
            viewModel.publicationsState.setValue(Resource.SuccessResource<Any>(true, false))
        } else {
            viewModel.publicationsState.setValue(Resource.LoadingResource<Nothing?>(null))
        }
    }
}
