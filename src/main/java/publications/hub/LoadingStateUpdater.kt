/*
 * Sets isLoadingAny when article or publication results are loading. Interests count only when
 * hasInterests is set, since && binds tighter than ||.
 */
package publications.hub

import app.ui2.Resource

internal class LoadingStateUpdater(
    private val viewModel: SearchViewModel
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        viewModel.isLoadingAny.setValue(viewModel.articleResults.getValue() is Resource.LoadingResource<*>
                || viewModel.publicationResults.getValue() is Resource.LoadingResource<*>
                || viewModel.hasInterests && viewModel.interests.getValue() is Resource.LoadingResource<*>)
    }
}
