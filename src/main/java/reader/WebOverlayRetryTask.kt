package reader

import com.evsanor.pressreader.android.NewspaperView

/** Places the web overlay again; posted while the layout or the page view is not ready yet. */
class WebOverlayRetryTask(val view: NewspaperView) : Runnable {
    constructor(view: NewspaperView, kind: Int) : this(view)

    override fun run() {
        if (!view.isFinishing) {
            view.updateWebOverlay()
        }
    }
}
