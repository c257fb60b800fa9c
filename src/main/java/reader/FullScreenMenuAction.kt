package reader

import android.view.View
import com.evsanor.pressreader.android.NewspaperView
import ui.ActionMenuPopup

/** Turns the full-screen reader on or off and lays the chrome out for it. */
class FullScreenMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        view.dismissMenu(menu)
        val settings = view.settings
        val fullScreen = !settings.isFullScreen
        settings.preferences.edit().putBoolean("full_screen", fullScreen).apply()
        if (!fullScreen) {
            view.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        view.applyWindowSettings()
        view.showControls(true)
    }
}
