package handlers

import android.view.View
import com.evsanor.kwongwah.android.R

/**
 * A click on the native player shows or hides its control panel.
 */
class ViewClickListener(private val playerView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val controls = playerView.findViewById<View>(R.id.control_panel) ?: return
        controls.visibility = if (controls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
