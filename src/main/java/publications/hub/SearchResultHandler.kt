/*
 * Works like ArticlesResultHandler but judges the publication search, and writes
 * articlesOrPublicationsState. The state stays loading until either resource holds something. Then
 * a publication error, or a successful search with no newspapers, becomes an error, and anything
 * else becomes success.
 */
package publications.hub

import app.ui2.ResourceStates
import com.evsanor.kwongwah.android.R
import app.ui2.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class SearchResultHandler(
    private val viewModel: SearchViewModel
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        val articlesResource = viewModel.articleResults.getValue() as Resource<*>?
        val publicationsResource = viewModel.publicationResults.getValue() as Resource<*>?
        if ((articlesResource != null && articlesResource !is Resource.EmptyResource<*>
                    && (!ResourceStates.isLoaded(articlesResource) || articlesResource.data() != null))
            || (publicationsResource != null && publicationsResource !is Resource.EmptyResource<*>
                    && (!ResourceStates.isLoaded(publicationsResource) || publicationsResource.data() != null))
        ) {
            // A blank or whitespace-only message is replaced by the error_contacting_server text
            // before it is shown.
            if (publicationsResource != null && ResourceStates.isError(publicationsResource)) {
                val errorMessage = (publicationsResource as Resource.Error<*>).message
                viewModel.articlesOrPublicationsState.setValue(Resource.Error<Any>(
                    if (errorMessage.trim().isEmpty()) viewModel.resourcesManager.getString(R.string.error_contacting_server) else errorMessage,
                    false
                ))
                return
            }
            if (publicationsResource != null && ResourceStates.isSuccess(publicationsResource)) {
                val result = publicationsResource.data() as PublicationsSearchResult?
                if (result?.newspapers?.data().isNullOrEmpty()) {
                    viewModel.articlesOrPublicationsState.setValue(Resource.Error<Any>(
                        String.format(
                            viewModel.resourcesManager.getString(R.string.error_searching),
                            viewModel.searchRepository.query
                        ),
                        false
                    ))
                    return
                }
            }
            // Also reached when only the article resource has content, whatever state it is in.
            viewModel.articlesOrPublicationsState.setValue(Resource.SuccessResource<Any>(true, false))
        } else {
            viewModel.articlesOrPublicationsState.setValue(Resource.LoadingResource<Nothing?>(null))
        }
    }
}
