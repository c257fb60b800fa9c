/*
 * Shows a non-null error message in an alert dialog with the error title, after clearing it in the
 * view model; without an attached activity nothing is shown.
 */
package app.pager

import app.di.AppContainer
import com.evsanor.kwongwah.android.R

class ErrorMessageObserver(private val fragment: PublicationDetailsFragment) :
    (String?) -> Unit {
    override fun invoke(message: String?) {
        if (message != null) {
            fragment.viewModel.errorMessage.setValue(null)

            fragment.activity?.run {
                AppContainer.getInstance().storage.createAlertDialog(
                    this, fragment.getString(R.string.error_dialog_title), message
                ).show()
            }
        }
    }
}
