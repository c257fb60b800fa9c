/*
 * Checks that starting the application fills the shared AppContainer and that the launcher
 * activity opens on the splash screen. It also checks that a settings value written through the
 * container is read back by a newly built Settings on the same application. Both tests read the
 * container through its singleton, so the runner must have created the application before each
 * test body runs.
 */
package appmodule

import android.view.View
import androidx.lifecycle.Lifecycle
import app.fragment.order.SplashFragment
import navigation.AppComponentProvider
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import app.di.AppContainer
import app.di2.AppInitializer
import com.evsanor.kwongwah.android.R
import config.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theApplicationSetsUpTheContainerAndTheLauncherShowsTheSplash() {
        // The cast fails the test at once if the runner built an Application class other than
        // ReaderApplication.
        val app = RuntimeEnvironment.getApplication() as ReaderApplication
        assertNotNull(AppInitializer.instance)
        val container = AppContainer.getInstance()
        assertNotNull(container.getSettings())
        assertNotNull(container.serviceManagerProvider.get())
        assertNotNull(container.configurationProvider.get())

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Queued main-looper tasks, such as posted fragment transactions, run first so the
        // router's top fragment is final when read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        // No service yet: the splash, with its two ways in.
        val splash = AppComponentProvider.getMainRouter(activity)!!.topFragment
        assertTrue(splash is SplashFragment && splash.isResumed)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash_try_for_free)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash_sign_in)!!.visibility)
    }

    @Test
    fun settingsKeepAValueAcrossANewContainer() {
        val app = RuntimeEnvironment.getApplication() as ReaderApplication
        val settings = AppContainer.getInstance().getSettings()
        // Flipping whatever value is stored makes the check hold from any starting state: false
        // becomes true, and the fresh Settings must then read true.
        settings.setWifiOnlyDownload(!settings.isWifiOnlyDownload())
        val expected = settings.isWifiOnlyDownload()

        val fresh = Settings(app)
        assertEquals(expected, fresh.isWifiOnlyDownload())
    }
}
