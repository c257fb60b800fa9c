/*
 * Negative-button handler that dismisses the dialog and turns auto-download off in the details
 * view model.
 */
package app.pager

import android.content.DialogInterface

class SupplementDeclineListener(private val fragment: PublicationDetailsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.viewModel.setAutoDownload(false)
    }
}
