package reader

import com.evsanor.pressreader.android.NewspaperView

/** Collapses the reader's navigation panel (before media takes the page). */
class PanelCollapseTask(val view: NewspaperView) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.navigationPanel?.collapse()
        }
    }
}
