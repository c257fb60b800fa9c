package app.fragment.order

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.ReaderHost.awaitStarted
import com.evsanor.pressreader.android.ReaderHost.home
import com.evsanor.pressreader.android.ReaderHost.order
import com.evsanor.pressreader.android.core.RouterFragment
import host.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * My Library as the download notification opens it: the launcher, started (or, running, handed
 * the intent anew) by the notification's tap, opens My Library over the home screen; it shows the
 * downloaded issues, a tap on one opens it in the reader, and the Downloaded header's See all
 * (only when more are downloaded than fit) opens them all.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class MyLibraryFragmentTest {

    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    /** The device check asks whether downloads may use the internal memory, unless answered before: Yes. */
    private fun answerStorage(router: RouterFragment) {
        settle(ReaderHost.server, 20_000) { ReaderHost.dialog() != null || router.topFragment !is LogoFragment }
        ReaderHost.dialog()?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
    }

    @Test
    fun theDownloadNotificationOpensMyLibraryWithTheDownloadedIssues() {
        ReaderHost.network(true)
        val first = home()
        order(first, "wf02", "2024-05-03")
        assertNotNull(awaitStarted(first))

        // The tap intent of the download's progress notification (DownloadNotifier), as it was posted.
        val app = RuntimeEnvironment.getApplication()
        val library = AppContainer.getInstance().getCacheManager().libraryIntent()!!.setAction("OPEN LIBRARY")
        val tap = PendingIntent.getActivity(app, 101, library, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        assertNotNull("the download posted its notification", tap)
        val intent: Intent = shadowOf(tap).savedIntent

        val launcher = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val router = launcher.supportFragmentManager.findFragmentById(R.id.home_container) as RouterFragment
        answerStorage(router)
        settle(ReaderHost.server, 20_000) { router.topFragment is MyLibraryFragment }
        val screen = router.topFragment as MyLibraryFragment
        val strip = { screen.requireView().findViewById<RecyclerView>(R.id.downloads_recycler_view) }
        settle(ReaderHost.server, 20_000) {
            strip()?.childCount == 1 && strip()!!.getChildAt(0).findViewById<TextView>(R.id.thumbnail_date).text.isNotEmpty()
        }
        val cell = strip()!!.getChildAt(0)
        assertEquals("May 3, 2024", cell.findViewById<TextView>(R.id.thumbnail_date).text.toString())
        // One issue fits the strip, so the Downloaded header offers no "See all".
        val header = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("Downloaded", header.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals(View.GONE, header.findViewById<View>(R.id.header_action).visibility)

        cell.performClick()
        val reader = awaitStarted(launcher)
        assertEquals("com.evsanor.pressreader.android.NewspaperView", reader!!.component!!.className)
    }

    @Test
    fun seeAllShowsWhenMoreIssuesAreDownloadedThanFitAndOpensThemAll() {
        ReaderHost.network(true)
        val launcher = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = launcher.get()
        val router = home.supportFragmentManager.findFragmentById(R.id.home_container) as RouterFragment
        answerStorage(router)
        settle(ReaderHost.server, 20_000) { router.topFragment !is LogoFragment }
        order(home, "wf02", "2024-05-03")
        assertNotNull(awaitStarted(home))

        // The notification's tap while the app runs: the launcher gets the intent anew.
        val library = AppContainer.getInstance().getCacheManager().libraryIntent()!!.setAction("OPEN LIBRARY")
        val tap = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 101, library, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        launcher.newIntent(shadowOf(tap).savedIntent)
        settle(ReaderHost.server, 20_000) { router.topFragment is MyLibraryFragment }
        val screen = router.topFragment as MyLibraryFragment
        val header = { screen.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.header_action) }
        settle(ReaderHost.server, 20_000) { screen.viewModel.maxVisibleCount.value != null }
        val fit = screen.viewModel.maxVisibleCount.value!!
        val issue = AppContainer.getInstance().getAccountManager().issues().first()

        // The stand-in has two free issues, fewer than fit across the screen; the library's list is
        // given more here. As many as fit: no See all; one more: See all.
        screen.viewModel.downloadedItems.onNext(List(fit) { issue })
        settle(ReaderHost.server, 5_000)
        assertEquals(View.GONE, header().visibility)
        screen.viewModel.downloadedItems.onNext(List(fit + 1) { issue })
        settle(ReaderHost.server, 20_000) { header().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, header().visibility)

        // See all opens every downloaded issue in a grid.
        header().performClick()
        settle(ReaderHost.server, 20_000) { router.topFragment is DownloadedIssuesFragment }
        assertTrue(router.topFragment is DownloadedIssuesFragment)
        val grid = router.topFragment!!.requireView().findViewById<RecyclerView>(R.id.downloads_recycler_view)
        settle(ReaderHost.server, 20_000) { grid.childCount == 1 }
        assertEquals(1, grid.childCount)
    }
}
