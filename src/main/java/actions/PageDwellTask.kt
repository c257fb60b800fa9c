package actions

import com.evsanor.pressreader.android.NewspaperView

/**
 * The reader stayed on the page for the configured dwell time: the page counts as turned to, and
 * it becomes the issue's reading position, where the issue opens again next time.
 */
class PageDwellTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.issue?.setCurrentPageNumber(view.currentPage)
            view.analyticsTracker.logPageTurned(view)
        }
    }
}
