package app.pager

import android.content.DialogInterface

/** OK of the dialog that tells that a link's content was not found: the list closes. */
class MissingContentDialogListener(private val fragment: PublicationsListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.finish()
    }
}
