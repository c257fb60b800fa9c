/*
 * Callback that copies a boolean into the catalog view model's loading flag, refreshes its state,
 * then runs the optional follow-up.
 */
package app.orders

import com.evsanor.pressreader.android.ui.CatalogViewModel

class SetLoadingLambda(private val host: CatalogViewModel, private val onDone: Runnable?): Function1<Boolean, Unit> {
    override operator fun invoke(booleanValue: Boolean) {
        host.run {
            isLoading = booleanValue
            updateState()
            onDone?.run()
        }
    }
}
