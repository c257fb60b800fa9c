package hub

import androidx.arch.core.util.Function
import app.feed.HubFeed
import app.hub.HomeViewModel
import app.ui2.Resource

/**
 * Maps the hub to the state the status view and list show. When HubToggleMapper shows the
 * "choose publications" overlay for it, nothing is shown behind it (an empty resource);
 * otherwise the hub state passes through.
 */
class HubStatusMapper(private val viewModel: HomeViewModel) : Function<Resource<HubFeed>?, Resource<HubFeed>?> {
    override fun apply(input: Resource<HubFeed>?): Resource<HubFeed>? {
        val overlay = HubToggleMapper(viewModel).apply(input).data
        return if (overlay == true) Resource.EmptyResource() else input
    }
}
