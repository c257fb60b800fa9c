/*
 * Error callback for a catalog view model: it turns the loading flag off, then has the model
 * rebuild its state.
 */
package app.orders

import com.evsanor.pressreader.android.ui.CatalogViewModel

class ClearLoadingOnErrorLambda(private val host: CatalogViewModel): Function1<Throwable, Unit> {
    override operator fun invoke(throwable: Throwable) {
        host.isLoading = false
        host.updateState()
    }
}
