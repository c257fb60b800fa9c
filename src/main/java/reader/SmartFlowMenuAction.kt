package reader

import com.evsanor.pressreader.android.NewspaperView
import ui.ActionMenuPopup

/** The "Smart" menu row, shown while the text or flow view is open: goes back to the page view. */
class SmartFlowMenuAction(val view: NewspaperView, val menu: ActionMenuPopup?) : Runnable {
    override fun run() {
        view.dismissMenu(menu)
        val router = view.flowRouter ?: return
        while (router.hasContent() && router.handleBack()) {
            // pops every text or flow screen
        }
        view.updateToolbars()
    }
}
