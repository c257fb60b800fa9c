package viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The location is known: the hub reloads on the main thread (its sections and banners may depend on it). */
class LocationUpdatedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<Boolean> {
    override fun accept(known: Boolean) {
        if (known) AndroidSchedulers.mainThread().scheduleDirect { viewModel.reload() }
    }
}
