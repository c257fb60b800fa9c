package com.evsanor.pressreader.android

import app.di.AppContainer
import com.evsanor.pressreader.android.ReaderHost.open
import com.evsanor.pressreader.android.ReaderHost.swipe
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import issues.NewspaperIssueItem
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

/** The reader, NewspaperView, as the app opens it from its start on the stand-in's issues. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class ReaderTest {
    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    @Test
    fun anIssueOrderedFromTheHomeScreenDownloadsOpensInTheReaderAndPages() {
        val reader = open("wf02", "2024-05-03").get()
        val item = AppContainer.getInstance().getAccountManager().findIssue("wf02", ReaderHost.day("2024-05-03"))
        assertTrue(item is NewspaperIssueItem && item.isReady())
        assertEquals("Weekly Finance", reader.pageToolbar!!.findViewById<android.widget.TextView>(com.evsanor.kwongwah.android.R.id.title)!!.text)
        val view = reader.renderView as SinglePageNewspaperView
        assertEquals(1, view.displayBox.view.page!!.number)
        assertEquals(600, view.displayBox.view.pageBitmap!!.width)

        swipe(view, -1)
        assertEquals(2, reader.currentPage)
        assertEquals(2, view.displayBox.view.page!!.number)
        assertNotNull(view.displayBox.view.pageBitmap)
    }
}
