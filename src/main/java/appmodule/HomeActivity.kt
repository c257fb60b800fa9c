package appmodule

import android.content.Intent
import android.os.Bundle
import app.account.DeviceAuthorizer
import app.di.AppContainer
import app.fragment.order.BaseSplashFragment
import app.fragment.order.LogoFragment
import app.fragment.order.MyLibraryFragment
import app.fragment.order.SplashFragment
import app.home.HomeFragment
import app.listeners2.BaseReaderActivity
import app.popup2.AlertUtilsKt
import app.prompt.ActivityPrompt
import app.ui2.UpdateManager
import app.ui2.UpdateStateCallback
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import navigation.AppComponentProvider

/**
 * The launcher screen. It takes the reader base's theme, idle and session handling. A device with
 * no service yet gets the splash (sign in, try for free); a device with one gets the logo screen
 * while the device check confirms it, then the home screen (app/home) as the root of its main router.
 * A notification's link (the intent's "openDeeplink" extra, DeepLinkItem.MyLibrary) opens My
 * Library over the home screen.
 */
class HomeActivity : BaseReaderActivity(), BaseSplashFragment.Callbacks, DeviceAuthorizer.ResultCallback,
    navigation.MainPageHost {

    /** The in-app update check: it asks on creation and takes up an update in progress on resume. */
    lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be in place before the views are made.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        updateManager = UpdateManager(this)
        if (savedInstanceState == null) {
            val router = AppComponentProvider.createRouterFragment(this)
            supportFragmentManager.beginTransaction().replace(R.id.home_container, router)
                .setPrimaryNavigationFragment(router).commitNow()
            if (AppContainer.getInstance().getServiceManager().getCurrentService() == null) {
                router.setRootFragment(SplashFragment())
            } else {
                val logo = LogoFragment()
                logo.args.putInt("layoutId", R.layout.fragment_logo)
                router.setRootFragment(logo)
                ActivityPrompt(this).also { it.resultCallback = this }.startDeviceCheck()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateManager.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(UpdateStateCallback(updateManager))
    }

    /** The device check at start has confirmed the stored service. */
    override fun onResult(success: Boolean, cause: Service?) = showHome()

    /** The splash is done once a service is current: the home screen takes its place. */
    override fun handleResult(fragment: AlertUtilsKt, closeFragment: Int, result: Intent?): Boolean {
        if (AppContainer.getInstance().getServiceManager().getCurrentService() == null) {
            return false
        }
        showHome()
        return true
    }

    /** The screens' router (the main one, which the home screen is the root of). */
    override fun getPrimaryRouter(): RouterFragment =
        supportFragmentManager.findFragmentById(R.id.home_container) as RouterFragment

    override fun getSecondaryRouter(): RouterFragment = getPrimaryRouter()

    override fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    private fun showHome() {
        val router = supportFragmentManager.findFragmentById(R.id.home_container) as RouterFragment
        router.setRootFragment(AppContainer.getInstance().router.fragmentFactory.createHomeFragment())
        openDeepLink(router)
    }

    /** A link that comes while the home screen shows (the app was running) opens at once. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val router = getPrimaryRouter()
        if (router.topFragment !is LogoFragment && router.topFragment !is SplashFragment) {
            openDeepLink(router)
        }
    }

    /** Opens the screen the intent's link names, once (the link is taken off the intent). */
    private fun openDeepLink(router: RouterFragment) {
        val link = intent?.getSerializableExtra("openDeeplink") as? DeepLinkItem ?: return
        intent.removeExtra("openDeeplink")
        when (link) {
            is DeepLinkItem.MyLibrary -> router.openFragment(MyLibraryFragment())
        }
    }
}
