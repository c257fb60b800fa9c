/*
 * Handles a newspapers resource on the details screen when it succeeds with a non-empty list and a
 * current publication exists. It either posts the results at once or first loads supplements and
 * regional editions. Those two loads are zipped into one pair and handed, with the list, to
 * HubListsLoadedHandler. Their subscription is kept in disposables so it can be disposed with the
 * view model.
 */
package publications.hub

import app.ui2.ResourceStates
import app.profile.CallbackAdapter
import callbacks.HandlerAdapter
import app.ui2.Resource
import io.reactivex.Single

internal class NewspapersLoader(
    private val viewModel: PublicationDetailsViewModel
) : Function1<Resource<*>, Unit> {

    override fun invoke(p0: Resource<*>) {
        if (ResourceStates.isSuccess(p0)) {
            val data = p0.data() as List<*>?
            if (data != null && data.isNotEmpty()) {
                val publication = viewModel.currentPublication.getValue()
                if (publication != null) {
                    val pendingLoad = viewModel.pendingLoad
                    // A null pendingLoad and an unloaded one both take the zip path. Only an
                    // already loaded pendingLoad skips the two extra requests.
                    if (pendingLoad?.isLoaded == true) {
                        viewModel.postResults(ResultsLoadedNotifier(viewModel, data))
                    } else {
                        val zipped = Single.zip(
                            viewModel.loadForFilter(publication, PublicationDetailsViewModel.FilterSource.SUPPLEMENTS),
                            viewModel.loadForFilter(publication, PublicationDetailsViewModel.FilterSource.REGIONAL_EDITIONS),
                            CallbackAdapter(SupplementsRegionalPairing.INSTANCE, 1)
                        )
                        val handler = HandlerAdapter(
                            HubListsLoadedHandler(viewModel, data),
                            3
                        )
                        val digestSub = zipped.subscribe(handler)
                        viewModel.disposables.add(digestSub)
                    }
                }
            }
        }
    }
}
