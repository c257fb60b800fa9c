package app.download

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import app.di.AppContainer
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.ReaderHost.day
import com.evsanor.pressreader.android.ReaderHost.home
import com.evsanor.pressreader.android.ReaderHost.order
import com.evsanor.pressreader.android.ReaderHost.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The download service's scheduler pass and the masthead images of the issues it is asked for. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class DownloadServiceTest {
    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    private fun issue() = AppContainer.getInstance().getAccountManager().findIssue("wf02", day("2024-05-03"))

    private fun await(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) settle(1)
        return condition()
    }

    /** The device's network changes as the system tells the app: a connectivity broadcast. */
    private fun connect(wifi: Boolean) {
        ReaderHost.network(wifi)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        settle()
    }

    @Test
    fun theSchedulersPassStartsAnIssueThatWaitsForWifiOnlyOnceTheDeviceIsOnWifi() {
        // The first archive request fails on mobile data; then the issue is set to wait for Wi-Fi,
        // as the reader's mobile-data prompt does when it is declined (CancelDownloadListener).
        ReaderHost.server.contentFailures.set(1)
        ReaderHost.network(false)
        order(home(), "wf02", "2024-05-03")
        assertTrue(await { ReaderHost.server.contentFailures.get() == 0 && issue()?.isEnqueued() == false && ReaderHost.server.quietFor(300) })
        issue()!!.waitForWifi()

        connect(wifi = false)
        assertTrue(issue()!!.isPaused())
        assertFalse(issue()!!.isDownloaded())

        connect(wifi = true)
        assertTrue(await { issue()!!.isDownloaded() })
        assertFalse(issue()!!.isPaused())
    }

    @Test
    fun anIssueTheServiceIsAskedForGetsItsTitlesMastheadImages() {
        ReaderHost.network(true)
        order(home(), "wf02", "2024-05-03")
        assertTrue(await { issue()?.tabletMastheadFile()?.exists() == true && issue()!!.phoneMastheadFile().exists() })
        // 24 dp high at xhdpi; the white image for tablets, the colour one for phones.
        val white = issue()!!.tabletMastheadFile().readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val colour = issue()!!.phoneMastheadFile().readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(48, white.height)
        assertEquals(Color.WHITE, white.getPixel(0, 0))
        assertEquals(48, colour.height)
        assertTrue(colour.getPixel(0, 0) != Color.WHITE)
    }
}
