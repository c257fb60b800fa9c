package reader

import app.listeners2.SmartZoomToggle
import com.evsanor.pressreader.android.NewspaperView
import ui.ActionMenuPopup

/** The menu row that turns smart zoom on or off: the row runs [SmartZoomToggle] (its place is not read). */
class SmartZoomMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        SmartZoomToggle(view, menu).onAction(0)
    }
}
