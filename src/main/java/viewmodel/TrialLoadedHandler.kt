package viewmodel

import io.reactivex.functions.Consumer
import trial.TrialInfo
import publications.hub.PublicationsHubViewModel

/** The trial's information is loaded: an eligible reader is offered the service's subscription. */
class TrialLoadedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<TrialInfo> {
    override fun accept(info: TrialInfo) {
        val productId = info.bundles.firstOrNull()?.productId ?: return
        if (info.eligibility.isEligible) viewModel.dispatch(PublicationsHubViewModel.Action.OpenProduct(productId))
    }
}
