package reader

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evsanor.pressreader.android.NewspaperView
import handlers.MainHandler

/**
 * The reader's hint shown over the page. [showDelayed] shows it after a delay, once per install;
 * it closes itself after a few seconds or on a tap.
 */
class NewspaperTooltip(val activity: Activity, val view: NewspaperView, val content: View) {

    val popup: PopupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)

    val dismissRunnable = Runnable {
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    private val showRunnable = Runnable { show() }

    init {
        popup.isOutsideTouchable = true
        content.setOnClickListener { dismissRunnable.run() }
    }

    fun showDelayed(delayMillis: Long) {
        MainHandler.get().removeCallbacks(showRunnable)
        if (!wasShown()) {
            MainHandler.get().postDelayed(showRunnable, delayMillis)
        }
    }

    /** Closes the hint after [delayMillis]; a later call replaces the close still pending. */
    fun scheduleHide(delayMillis: Long) {
        MainHandler.get().removeCallbacks(dismissRunnable)
        MainHandler.get().postDelayed(dismissRunnable, delayMillis)
    }

    private fun wasShown(): Boolean = view.settings.preferences.getBoolean(PREF_SHOWN, false)

    private fun show() {
        if (activity.isFinishing || popup.isShowing || wasShown()) return
        val root = activity.window.decorView
        if (root.windowToken == null) return
        popup.showAtLocation(root, Gravity.CENTER, 0, 0)
        view.settings.preferences.edit().putBoolean(PREF_SHOWN, true).apply()
        MainHandler.get().postDelayed(dismissRunnable, SHOW_MILLIS)
    }

    companion object {
        const val PREF_SHOWN = "newspaper_tooltip_shown"
        const val SHOW_MILLIS = 5000L
    }
}
