package viewmodel

import events.AuthorizationChangedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** A user signed in: the hub reloads (my publications are the account's). */
class AuthorizationChangedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<AuthorizationChangedEvent> {
    override fun accept(event: AuthorizationChangedEvent) = viewModel.reload()
}
