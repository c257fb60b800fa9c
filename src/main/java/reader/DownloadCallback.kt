package reader

import app.dispatch.IssueItem
import com.evsanor.pressreader.android.NewspaperView

/** Hears the issue's download progress and shows it on the reader's progress bar. */
class DownloadCallback(val view: NewspaperView) : IssueItem.Listener {
    override fun onProgress(progress: Int) {
        view.runOnUiThread {
            if (!view.isFinishing) {
                view.updateDownloadProgress()
            }
        }
    }
}
