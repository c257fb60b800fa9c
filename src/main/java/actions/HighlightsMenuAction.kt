package actions

import com.evsanor.pressreader.android.NewspaperView
import ui.ActionMenuPopup

/** Turns the highlights shown in full-screen mode on or off and redraws the page. */
class HighlightsMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        view.dismissMenu(menu)
        val settings = view.settings
        settings.preferences.edit()
            .putBoolean("show_highlights_full_screen", !settings.showHighlightsFullScreen).apply()
        view.renderView?.postInvalidate()
    }
}
