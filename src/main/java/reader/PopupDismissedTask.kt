package reader

import com.evsanor.pressreader.android.NewspaperView

/** After the settings menu was closed for a layout change, shows the chrome again. */
class PopupDismissedTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.showControls(true)
        }
    }
}
