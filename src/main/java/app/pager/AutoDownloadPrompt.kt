/*
 * Opens the auto-download dialog whenever the observed value is non-null. The value is cleared
 * first so the dialog does not show again. Including supplements goes to RetryDialogClickListener,
 * and declining goes to SupplementDeclineListener.
 */
package app.pager

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import com.evsanor.kwongwah.android.R

class AutoDownloadPrompt(private val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(show: Boolean?) {
        // Null means there is nothing to show, while both true and false open the same dialog.
        show?.let {
            fragment.viewModel.autoDownloadPrompt.postValue(null)

            AlertDialog.Builder(ContextThemeWrapper(fragment.activity,
                    R.style.Theme_Pressreader_Info_Dialog_Alert))
                    .setTitle(R.string.auto_download)
                    .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                    .setPositiveButton(R.string.include_supplements, RetryDialogClickListener(fragment))
                    .setNegativeButton(R.string.maybe_later, SupplementDeclineListener(fragment))
                    .show()
        }
    }
}
