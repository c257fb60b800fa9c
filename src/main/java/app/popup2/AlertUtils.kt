@file:JvmName("AlertUtils")

package app.popup2

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Shows a plain alert with the title, the message and an OK button that closes it. */
fun Fragment.showAlertDialog(title: String, message: String): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
