/*
 * Logs a load failure and turns the search view model's interests state into an error that keeps
 * its current data.
 */
package publications.hub

import com.evsanor.kwongwah.android.R
import timber.log.Timber

internal class LoadErrorHandler(private val viewModel: SearchViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
        // If interests holds null, the ?. chain assigns null again and no error state appears.
        viewModel.interests.value = viewModel.interests.value?.withError(
            viewModel.resourcesManager.getString(R.string.error_contacting_server),
            showLoader = true,
            data = viewModel.interests.value?.data,
            false
        )
    }
}
