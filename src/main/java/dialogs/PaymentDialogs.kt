package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service

/** The no-connection dialog of a payment: Retry runs [retry], Cancel runs [cancel]. */
fun showNetworkError(activity: Activity, retry: () -> Unit, cancel: () -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.error_dialog_title)
        .setMessage(R.string.error_connection)
        .setCancelable(false)
        .setPositiveButton(R.string.btn_retry) { _, _ -> retry() }
        .setNegativeButton(R.string.btn_cancel) { _, _ -> cancel() }
        .show()
}

/** Asks which of [services] a payment goes through; the chosen one goes to [selected]. */
fun showServiceSelection(activity: Activity, services: List<Service>, selected: (Service) -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.authorization_select_service)
        .setItems(services.map { it.displayName ?: it.name }.toTypedArray()) { _, which -> selected(services[which]) }
        .show()
}
