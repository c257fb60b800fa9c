package viewmodel

import events.AccountChangedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The account changed: the hub reads its sections again (my publications are the account's). */
class AccountChangedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<AccountChangedEvent> {
    override fun accept(event: AccountChangedEvent) = viewModel.loadSections()
}
