package hub

import androidx.arch.core.util.Function
import app.feed.HubFeed
import app.hub.HomeViewModel
import app.ui2.Resource

/**
 * Maps the hub to whether the "choose publications" overlay is shown: only with the chooser on
 * and closed, once the hub has loaded without a single chosen newspaper.
 */
class HubToggleMapper(private val viewModel: HomeViewModel) : Function<Resource<HubFeed>?, Resource<Boolean>> {
    override fun apply(input: Resource<HubFeed>?): Resource<Boolean> {
        val show = input is Resource.Success &&
            viewModel.isChooserEnabled() &&
            viewModel.chooserState == HomeViewModel.ChooserState.Closed &&
            input.data.newspapers.isNullOrEmpty()
        return Resource.Success(show, false)
    }
}
