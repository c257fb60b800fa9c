package com.evsanor.pressreader.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.toc.TocPopup
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ReaderHost.open
import com.evsanor.pressreader.android.ReaderHost.settle
import com.evsanor.pressreader.android.ReaderHost.swipe
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import app.catalog.MyNewspapersRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import toolbar.ToolbarEvent
import toolbar.ToolbarEvent.ToolbarButton

/** The reader's toolbar, page slider, table of contents and text view, on the issue the app opened. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class ReaderControlsTest {
    @Before
    fun start() = ReaderHost.start()

    @After
    fun stop() = ReaderHost.stop()

    private fun NewspaperView.shownPage() = (renderView as SinglePageNewspaperView).displayBox.view.page!!.number

    @Test
    fun theTableOfContentsListsTheIssueSectionsAndTurnsToThePickedOne() {
        val reader = open("wf02", "2024-05-03").get()
        reader.findViewById<View>(R.id.tools_toc)!!.performClick()
        settle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as TocPopup
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recycler)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Markets 1 - 3", "Funds 4 - 5"), rows.map { "${it.findViewById<TextView>(R.id.title)!!.text} ${it.findViewById<TextView>(R.id.pages)!!.text}" })

        rows[1].performClick()
        settle()
        assertFalse(popup.isShowing)
        assertEquals(4, reader.currentPage)
        assertEquals(4, reader.shownPage())
    }

    @Test
    fun aPageSliderThumbnailTurnsToItsPage() {
        val reader = open("wf02", "2024-05-03").get()
        val strip = reader.findViewById<RecyclerView>(R.id.pagesView)!!
        // The cover, then the spreads 2-3 and 4-5.
        assertEquals(3, strip.adapter!!.itemCount)
        strip.getChildAt(2).findViewById<View>(R.id.page_view_right)!!.performClick()
        settle()
        assertEquals(5, reader.currentPage)
        assertEquals(5, reader.shownPage())
    }

    @Test
    fun theTextViewShowsThePageArticlesInTheChosenSizeAndBackReturnsToThePages() {
        val reader = open("wf02", "2024-05-03").get()
        swipe(reader.renderView!!, -1)
        reader.findViewById<View>(R.id.tools_switch_to_sf)!!.performClick()
        settle()
        val text = reader.findViewById<View>(R.id.router_fragment_container)!!.let { findText(it)!! }
        assertTrue(text.text.startsWith("Harbour firms report profits\n\nShipping firms at the harbour reported higher profits."))
        val size = text.textSize
        EventBus.instance.post(ToolbarEvent(ToolbarButton.FontIncrease))
        settle()
        assertTrue(text.textSize > size)

        reader.onBackPressed()
        settle()
        assertFalse(reader.flowRouter!!.hasContent())
        assertFalse(reader.isFinishing)
        reader.findViewById<View>(R.id.back)!!.performClick()
        settle()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun followingThePublicationFromTheReaderStoresItAsAFavourite() {
        val reader = open("wf02", "2024-05-03").get()
        EventBus.instance.post(ToolbarEvent(ToolbarButton.Favorites))
        settle(40)
        assertTrue(reader.catalogSection!!.isFavorite)
        val service = reader.serviceManager.getService(reader.currentItem.serviceName)
        assertTrue(MyNewspapersRepository().catalogApi.findSection(service, "wf02").isFavorite)
    }

    private fun findText(view: View): TextView? = when (view) {
        is TextView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it)) }
        else -> null
    }
}
