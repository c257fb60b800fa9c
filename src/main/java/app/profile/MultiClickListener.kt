/*
 * Routes a click by kind: kind 0 signs out from the profile, kind 1 resets a FlowFragment's
 * filter, and any other kind toggles a CommentListener off.
 */
package app.profile

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import listeners.CommentListener

class MultiClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileFragment).onAction(ProfileAction.SignOut)
            1 -> (target as FlowFragment).let {
                // The panel is hidden first. Then the view model's filter is cleared and set to
                // null, and finally applyFilter(null) refreshes the flow without a filter.
                it.filterPanel().visibility = View.GONE
                val otherScale = it.flowViewModel().filter
                otherScale.clear()
                otherScale.setValue(null)
                it.applyFilter(null)
            }
            else -> (target as CommentListener).onToggled(false)
        }
    }
}
