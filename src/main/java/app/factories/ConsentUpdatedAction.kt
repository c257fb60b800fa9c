package app.factories

import io.reactivex.functions.Action

/**
 * The server took an e-mail consent change: the view model keeps the new value of [option] (sent
 * with the next change of the other one) and the change is logged as [name].
 */
class ConsentUpdatedAction(
    val viewModel: EmailConsentViewModel,
    val name: String,
    val enabled: Boolean,
    val option: EmailConsentViewModel.Option,
) : Action {
    override fun run() {
        when (option) {
            EmailConsentViewModel.Option.NEWS -> viewModel.newsEnabled = enabled
            EmailConsentViewModel.Option.PROMO -> viewModel.promoEnabled = enabled
        }
        viewModel.analyticsTracker.logFeatureToggled(name, enabled)
    }
}
