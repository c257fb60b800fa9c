package viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** Shown content must be refreshed (events.RefreshEvents): the hub reloads on the main thread. */
class RefreshRequestHandler(private val viewModel: PublicationsHubViewModel) : Consumer<Any> {
    override fun accept(request: Any) {
        AndroidSchedulers.mainThread().scheduleDirect { viewModel.reload() }
    }
}
