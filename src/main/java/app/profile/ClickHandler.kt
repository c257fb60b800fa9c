/*
 * Handles a view click according to kind: kind 0 sends CloseClicked to a
 * PublicationsSearchFragment target, and any other kind navigates the FlowFragment's flow
 * navigator back; a target of the wrong type throws on the cast.
 */
package app.profile

import android.view.View
import app.ui.BaseFragment
import com.evsanor.pressreader.android.flow.base.FlowFragment

class ClickHandler(val target: BaseFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as PublicationsSearchFragment
                activity.sendEvent(ProfileEvent.CloseClicked)
            }
            else -> {
                val fragment = target as FlowFragment
                fragment.getFlowNavigator().navigateBack()
            }
        }
    }
}
