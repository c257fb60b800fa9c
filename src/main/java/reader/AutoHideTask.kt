package reader

import com.evsanor.pressreader.android.NewspaperView

/** Hides the reader's chrome once it has been shown for a while, when nothing keeps it up. */
class AutoHideTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing && view.autoHideEnabled && view.canHideControls()) {
            view.hideControls()
        }
    }
}
