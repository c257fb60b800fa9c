/*
 * Runs the close callback, then dismisses the dialog, whichever button was clicked.
 */
package app.bookstore

import android.content.DialogInterface

class CloseMessageListener(private val onClose: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        onClose()
        di.dismiss()
    }
}
