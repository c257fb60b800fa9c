package navigation

import android.view.View
import fragments.BaseFragment

/** The issue screen's back button (kind 2): back in the screen's router; nothing without one. */
class MoreClickListener(private val fragment: BaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 2) {
            fragment.routerFragment?.handleBack()
        }
    }
}
