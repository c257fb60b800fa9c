package appmodule

import android.widget.TextView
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
    fun theApplicationSetsUpTheContainerAndTheLauncherShowsTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication() as ReaderApplication
        assertNotNull(AppInitializer.instance)
        val container = AppContainer.getInstance()
        assertNotNull(container.getSettings())
        assertNotNull(container.serviceManagerProvider.get())
        assertNotNull(container.configurationProvider.get())

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue(controller.get().lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
        val title = controller.get().findViewById<TextView>(R.id.home_title)!!
        assertEquals(app.getString(R.string.app_name), title.text.toString())
    }

    @Test
    fun settingsKeepAValueAcrossANewContainer() {
        val app = RuntimeEnvironment.getApplication() as ReaderApplication
        val settings = AppContainer.getInstance().getSettings()
        settings.setWifiOnlyDownload(!settings.isWifiOnlyDownload())
        val expected = settings.isWifiOnlyDownload()

        val fresh = Settings(app)
        assertEquals(expected, fresh.isWifiOnlyDownload())
    }
}
