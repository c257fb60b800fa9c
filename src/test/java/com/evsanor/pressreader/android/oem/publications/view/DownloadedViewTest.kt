package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.VmModel
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.ReaderHost.awaitStarted
import com.evsanor.pressreader.android.ReaderHost.day
import com.evsanor.pressreader.android.ReaderHost.home
import com.evsanor.pressreader.android.ReaderHost.order
import host.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * My Library's strip of downloaded issues (DownloadedView over VmModel): the issues downloaded
 * through the order path are listed newest first, a tap opens one, and a deleted one leaves it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class DownloadedViewTest {

    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    private fun library() = AppContainer.getInstance().getAccountManager()

    private fun downloaded(date: String) = library().findIssue("wf02", day(date))?.isDownloaded() == true

    private fun dates(list: RecyclerView): List<String> = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.thumbnail_date).text.toString()
    }

    @Test
    fun theDownloadedIssuesAreListedNewestFirstOpenAndLeaveWhenDeleted() {
        ReaderHost.network(true)
        val home = home()
        // Each issue is ordered and downloaded as the home's cards do; the reader it then starts is left closed.
        for (date in listOf("2024-04-26", "2024-05-03")) {
            order(home, "wf02", date)
            assertNotNull(awaitStarted(home))
            assertTrue(downloaded(date))
        }

        val view = DownloadedView(home)
        home.findViewById<ViewGroup>(android.R.id.content).addView(view)
        view.bindModel(VmModel())
        val list = view.findViewById<RecyclerView>(R.id.downloads_recycler_view)
        settle(ReaderHost.server, 20_000) { list.childCount == 2 && dates(list).none { it.isEmpty() } }
        assertEquals(listOf("May 3, 2024", "Apr 26, 2024"), dates(list))
        assertEquals("Weekly Finance", list.getChildAt(0).findViewById<TextView>(R.id.thumbnail_title).text.toString())

        // A tap on the newest opens it in the reader.
        list.getChildAt(0).performClick()
        val reader = awaitStarted(home)
        assertNotNull(reader)
        assertEquals("com.evsanor.pressreader.android.NewspaperView", reader!!.component!!.className)

        // Deleted from the library, an issue leaves the list; with none left the placeholder shows.
        library().removeDocument(library().findIssue("wf02", day("2024-05-03")), true)
        settle(ReaderHost.server, 20_000) { list.childCount == 1 }
        assertEquals(listOf("Apr 26, 2024"), dates(list))
        library().removeDocument(library().findIssue("wf02", day("2024-04-26")), true)
        val placeholder = view.findViewById<View>(R.id.downloads_placeholder)
        settle(ReaderHost.server, 20_000) { placeholder.visibility == View.VISIBLE }
        assertTrue(list.visibility != View.VISIBLE)
    }
}
