package publications.hub

import com.evsanor.pressreader.android.core.Resource

internal class ResultHandler(
    private val viewModel: PublicationDetailsViewModel
) : Function1<Resource<*>, Unit> {

    /**
     * Every resource is passed on unchanged, whatever its state.
     */
    override fun invoke(p0: Resource<*>) {
        viewModel.handleResource(p0)
    }
}
