package viewmodel

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The service sells the product the hub was opened for: its purchase opens. */
class TrialProductHandler(private val viewModel: PublicationsHubViewModel, private val productId: String) : Consumer<Bundle> {
    override fun accept(bundle: Bundle) = viewModel.dispatch(PublicationsHubViewModel.Action.OpenProduct(bundle.productId ?: productId))
}
