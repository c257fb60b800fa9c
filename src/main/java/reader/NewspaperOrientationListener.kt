package reader

import android.content.Context
import android.view.OrientationEventListener
import android.view.WindowManager
import com.evsanor.pressreader.android.NewspaperView

/**
 * Watches the device turning. A turn by 180 degrees changes the display rotation without a
 * configuration change, so the reader lays itself out again when the rotation changes.
 */
class NewspaperOrientationListener(context: Context, val view: NewspaperView) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN || view.isFinishing) return
        @Suppress("DEPRECATION")
        val rotation = (view.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        if (rotation != view.displayRotation) {
            view.displayRotation = rotation
            NewspaperView.applyConfigurationLayout(view)
        }
    }
}
