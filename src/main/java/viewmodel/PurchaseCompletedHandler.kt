package viewmodel

import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** A product was bought: the hub reloads (access changed). */
class PurchaseCompletedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<String> {
    override fun accept(productId: String) = viewModel.reload()
}
