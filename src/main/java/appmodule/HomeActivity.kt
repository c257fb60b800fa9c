package appmodule

import android.content.Intent
import android.os.Bundle
import app.account.DeviceAuthorizer
import app.di.AppContainer
import app.fragment.order.BaseSplashFragment
import app.fragment.order.LogoFragment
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
import navigation.AppComponentProvider

/**
 * The launcher screen. It takes the reader base's theme, idle and session handling. A device with
 * no service yet gets the splash (sign in, try for free); a device with one gets the logo screen
 * while the device check confirms it, then the home screen (app/home) as the root of its main router.
 */
class HomeActivity : BaseReaderActivity(), BaseSplashFragment.Callbacks, DeviceAuthorizer.ResultCallback {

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

    private fun showHome() {
        val router = supportFragmentManager.findFragmentById(R.id.home_container) as RouterFragment
        router.setRootFragment(HomeFragment())
    }
}
