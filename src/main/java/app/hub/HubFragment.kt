package app.hub

import app.di.AppContainer
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import config.AppConfiguration
import navigation.AppComponentProvider

/**
 * The publications hub screen. It is a router itself: the screens it opens (such as the profile)
 * go onto its own stack, [childRouterFragment]. An embedded hub is shown inside another screen
 * rather than as a main screen.
 */
open class HubFragment : RouterFragment() {

    /** True when the hub is shown inside another screen. */
    var isEmbedded: Boolean = false

    /** The app configuration; its subscription store page decides where the subscription link leads. */
    val config: AppConfiguration
        get() = AppContainer.instance.getAppConfiguration()

    /** The router the hub's own screens open in: the hub itself. */
    val childRouterFragment: RouterFragment
        get() = this

    /** The app's navigator. */
    val pageController: AppComponentProvider
        get() = AppContainer.instance.getCacheManager()

    /** The router holding the hub, or null when it is not inside one. */
    val routerFragment: RouterFragment?
        get() = parentFragment as? RouterFragment

    /** The service the hub shows; null when there is none. */
    fun currentService(): Service? = AppContainer.instance.getServiceManager().getCurrentService()
}
