package actions

import com.evsanor.pressreader.android.NewspaperView

/** The reader stayed on the page for the configured dwell time: counted as a page turn. */
class PageDwellTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.analyticsTracker.logPageTurned(view)
        }
    }
}
