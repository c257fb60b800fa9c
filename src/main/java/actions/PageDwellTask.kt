package actions

import com.evsanor.pressreader.android.NewspaperView

/**
 * The reader stayed on the page for the configured dwell time: the page counts as read, the
 * trackers' page view of the issue (logNewspaperOpened: the log's trackReplicaPage, Google
 * Analytics' read/page screen and Page event). logPageTurned is another event, the expired free
 * trial's screen, under the name the trackers give it.
 */
class PageDwellTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.analyticsTracker.logNewspaperOpened(view.issue)
        }
    }
}
