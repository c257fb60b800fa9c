package viewmodel

import android.util.Log
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The product the hub was opened for could not be found: nothing opens. */
class TrialProductErrorHandler(private val viewModel: PublicationsHubViewModel, private val productId: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w("PublicationsHub", "Product $productId not found", error)
    }
}
