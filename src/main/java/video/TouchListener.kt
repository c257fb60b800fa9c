/*
 * Toggles the player's control panel on each finished tap, and claims the touch from its first
 * down event.
 */
package video

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.evsanor.kwongwah.android.R

/**
 * A tap on the native player shows or hides its control panel.
 */
class TouchListener(private val playerView: View) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_UP) {
            // Returning true for ACTION_DOWN keeps the gesture, so the matching ACTION_UP still
            // arrives; other moves are left to the view.
            return event.actionMasked == MotionEvent.ACTION_DOWN
        }
        val controls = playerView.findViewById<View>(R.id.control_panel) ?: return false
        controls.visibility = if (controls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        return true
    }
}
