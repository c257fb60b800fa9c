package publications.hub

import com.evsanor.pressreader.android.core.Resource

internal class LoadingStateUpdater(
    private val viewModel: SearchViewModel
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        // True while any source is loading; interests count only when hasInterests is set.
        viewModel.isLoadingAny.k(viewModel.articleResults.d() is Resource.LoadingResource<*>
                || viewModel.publicationResults.d() is Resource.LoadingResource<*>
                || viewModel.hasInterests && viewModel.interests.d() is Resource.LoadingResource<*>)
    }
}
