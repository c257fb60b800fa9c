package app.fragment.order

import android.view.View
import android.view.ViewTreeObserver

/**
 * The logo screen's entrance, started once its views are measured: the background and the first
 * logo fade in, then the second logo.
 */
class LogoPreDrawListener(
    private val background: View,
    private val logo1: View,
    private val logo2: View,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        background.viewTreeObserver.removeOnPreDrawListener(this)
        logo1.viewTreeObserver.removeOnPreDrawListener(this)
        background.alpha = 0f
        logo1.alpha = 0f
        logo2.alpha = 0f
        background.animate().alpha(1f).setDuration(DURATION).start()
        logo1.animate().alpha(1f).setDuration(DURATION).start()
        logo2.animate().alpha(1f).setStartDelay(DURATION).setDuration(DURATION).start()
        return true
    }

    private companion object {
        const val DURATION = 300L
    }
}
