/*
 * Drives an issue's download through ReaderHost under Robolectric and checks the notifications the
 * app posts and the page the reader opens on. Each test starts the host fresh and stops it
 * afterwards. issue() finds the ordered issue in the account manager by id and day, and
 * awaitNotification polls the shadow NotificationManager while settling the host. The first test
 * holds the content behind a latch so that progress can be read before the download finishes; the
 * second makes the first content request fail and waits for a later request to complete the issue.
 */
package app.download

import android.app.Notification
import android.app.NotificationManager
import app.di.AppContainer
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.ReaderHost.awaitStarted
import com.evsanor.pressreader.android.ReaderHost.day
import com.evsanor.pressreader.android.ReaderHost.home
import com.evsanor.pressreader.android.ReaderHost.launch
import com.evsanor.pressreader.android.ReaderHost.order
import com.evsanor.pressreader.android.ReaderHost.settle
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.CountDownLatch

/** An issue opened from the home screen downloads through the app's download service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class IssueDownloadTest {
    /**
     * A getter, so each read fetches the shadow of the application's NotificationManager as it is
     * now.
     */
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    /**
     * Polls for up to 30 seconds and returns the first notification under id that passes shows, or
     * null on timeout; the default predicate accepts any notification with that id.
     */
    private fun awaitNotification(id: Int, shows: (Notification) -> Boolean = { true }): Notification? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // takeIf yields null when the predicate fails, so the loop keeps waiting; for example,
            // a progress notification still at 0 percent is passed over by the first test's
            // predicate.
            notifications.getNotification(id)?.takeIf(shows)?.let { return it }
            settle(1)
        }
        return null
    }

    private fun issue() = AppContainer.getInstance().getAccountManager().findIssue("wf02", day("2024-05-03"))

    @Test
    fun anOpenedIssueDownloadsWithAProgressNotificationAndIsNotifiedWhenReady() {
        // One count: the gate stays shut until the countDown below, after the progress checks.
        val gate = CountDownLatch(1)
        ReaderHost.server.contentGate = gate
        ReaderHost.network(true)
        val home = home()
        order(home, "wf02", "2024-05-03")

        // Half the archive is in: the progress notification shows the issue at its percent.
        val progress = awaitNotification(DownloadNotifier.PROGRESS_NOTIFICATION_ID) { it.extras.getInt(Notification.EXTRA_PROGRESS) > 0 }
        assertNotNull(progress)
        // The predicate already excluded 0; the upper bound shows the download is not yet
        // complete.
        assertTrue(progress!!.extras.getInt(Notification.EXTRA_PROGRESS) in 1..99)
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertEquals("Weekly Finance", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Released only after the progress notification has been read, since it is gone once the
        // download completes, as the null check below shows.
        gate.countDown()

        val reader = launch(awaitStarted(home)).get()
        // The ready notification's id is the hash code of the issue's unique key, so it differs
        // from the shared progress id.
        val ready = awaitNotification(issue()!!.uniqueKey().hashCode())
        assertNotNull(ready)
        assertEquals("Weekly Finance", ready!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNotNull(ready.contentIntent)
        assertNull(notifications.getNotification(DownloadNotifier.PROGRESS_NOTIFICATION_ID))
        assertEquals(1, (reader.renderView as SinglePageNewspaperView).displayBox.view.page!!.number)
    }

    @Test
    fun aDownloadThatFailsIsRetriedWhenTheReaderOpensTheIssue() {
        // One queued failure; the counter reaching 0 below shows the failing request was made and
        // a later one downloaded the issue.
        ReaderHost.server.contentFailures.set(1)
        ReaderHost.network(true)
        val home = home()
        order(home, "wf02", "2024-05-03")
        // The first archive request fails; the issue stays in the library and its download is
        // started again (by the download service, or by the reader once it opens).
        val reader = launch(awaitStarted(home)).get()
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 seconds for the issue to be ready; the extra settle after it lets work
        // still queued run before the checks.
        while (!issue()!!.isReady() && System.currentTimeMillis() < end) settle(1)
        settle()
        assertTrue(issue()!!.isDownloaded())
        assertEquals(0, ReaderHost.server.contentFailures.get())
        assertEquals(1, (reader.renderView as SinglePageNewspaperView).displayBox.view.page!!.number)
    }
}
