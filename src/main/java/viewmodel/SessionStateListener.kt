package viewmodel

import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The session's user signed in or out: the hub reads its sections again. */
class SessionStateListener(private val viewModel: PublicationsHubViewModel) : Consumer<Boolean> {
    override fun accept(signedIn: Boolean) = viewModel.loadSections()
}
