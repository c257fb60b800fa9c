package base

import android.content.Intent
import fragments.BaseFragment
import navigation.MainPageHost

/**
 * A main page's screen (My Library): a screen of the app's routers that is told when its menu
 * entry is chosen again (onNavigateUp).
 */
open class AppBaseFragment : BaseFragment(), app.popup2.NavigationCallback {

    /** The activity when it hosts the main routers, else null. */
    val activityAsMain: MainPageHost? get() = activity as? MainPageHost

    override fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean = false
}
