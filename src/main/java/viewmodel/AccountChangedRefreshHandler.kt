package viewmodel

import events.AccountChangedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The account changed: the hub asks Braze for the account's content cards again. */
class AccountChangedRefreshHandler(private val viewModel: PublicationsHubViewModel) : Consumer<AccountChangedEvent> {
    override fun accept(event: AccountChangedEvent) = viewModel.brazeRepository.braze.requestContentCardsRefresh()
}
