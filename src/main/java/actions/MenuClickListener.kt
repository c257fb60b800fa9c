package actions

import android.view.View
import app.home.HomeFragment

/**
 * The home toolbar's menu icon (the fixed section menu): opens the RSS channels or collections
 * picker, as the sticky section menu does. kind is the listener's action number (1 for this one).
 */
class MenuClickListener(private val fragment: HomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.openChannelsOrCollections()
    }
}
