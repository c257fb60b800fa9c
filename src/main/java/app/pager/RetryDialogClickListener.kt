/*
 * On any dialog button, dismisses the dialog and reloads the view model with true.
 */
package app.pager

import android.content.DialogInterface

class RetryDialogClickListener(private val fragment: PublicationDetailsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.viewModel.reload(true)
    }
}
