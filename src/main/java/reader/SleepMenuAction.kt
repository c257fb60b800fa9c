/*
 * Dismisses the action menu, then shows a single-choice dialog of the sleep options with the
 * stored choice checked; picking a row takes its entry from POSTPONE_SLEEP_VALUES, saves it and
 * restarts the idle timer.
 */
package reader

import androidx.appcompat.app.AlertDialog
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.NewspaperView
import config.Settings
import ui.ActionMenuPopup

/** Lets the user pick how long the reader keeps the screen on without a touch. */
class SleepMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        view.dismissMenu(menu)
        val settings = view.settings
        AlertDialog.Builder(view)
            .setTitle(R.string.postpone_sleep)
            .setSingleChoiceItems(settings.getSleepOptions(), settings.getSleepOptionIndex()) { dialog, which ->
                val value = Settings.POSTPONE_SLEEP_VALUES[which]
                // The picked row's index selects the value, so row 2 stores
                // POSTPONE_SLEEP_VALUES[2].
                settings.setPostponeSleep(value)
                settings.preferences.edit().putLong("postpone_sleep", value).apply()
                // Runs after the new value is set and stored.
                view.resetIdleTimer()
                dialog.dismiss()
            }
            .show()
    }
}
