package promotions

import android.app.Activity
import android.app.AlertDialog

/** The promotion dialogs a screen shows when it opens. */
object PromoDialogs {

    /**
     * Shows the [promo] message, if there is one, and runs [onDismiss] when it is closed; true when
     * a dialog was shown.
     */
    fun showIfNeeded(activity: Activity, promo: String?, onDismiss: Runnable?): Boolean {
        if (promo.isNullOrEmpty() || activity.isFinishing) return false
        AlertDialog.Builder(activity)
            .setMessage(promo)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss?.run() }
            .show()
        return true
    }
}
