package reader

import com.evsanor.pressreader.android.NewspaperView
import ui.ActionMenuPopup

/** Turns smart zoom on or off. */
class SmartZoomMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        view.dismissMenu(menu)
        val settings = view.settings
        settings.preferences.edit().putBoolean("smart_zoom", !settings.isSmartZoomEnabled()).apply()
    }
}
