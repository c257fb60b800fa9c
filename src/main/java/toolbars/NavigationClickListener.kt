package toolbars

import android.view.View
import fragments.BaseFragment

/**
 * A toolbar's back arrow: closes the fragment's screen. kind is the listener's action number (1
 * for the home screen's).
 */
class NavigationClickListener(private val fragment: BaseFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.finish()
    }
}
