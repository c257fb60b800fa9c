package viewmodel

import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The network came back after a failed load: the hub loads again. */
class GlobalEventHandler(private val viewModel: PublicationsHubViewModel) : Consumer<Boolean> {
    override fun accept(connected: Boolean) {
        if (connected && viewModel.errorState.value == true) viewModel.reload()
    }
}
