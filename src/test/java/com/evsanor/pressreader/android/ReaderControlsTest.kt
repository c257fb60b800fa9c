package com.evsanor.pressreader.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.toc.TocPopup
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ReaderHost.open
import com.evsanor.pressreader.android.ReaderHost.settle
import com.evsanor.pressreader.android.ReaderHost.swipe
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.search.SearchView
import app.catalog.MyNewspapersRepository
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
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
    fun anIssueWithRadioShowsTheRadioButtonWhichOpensTheRadio() {
        // The title's catalog entry (get-titles) leaves sound on, so the ordered issue has radio.
        val reader = open("wf02", "2024-05-03").get()
        val radio = reader.findViewById<View>(R.id.tools_radio)!!
        assertEquals(View.VISIBLE, radio.visibility)
        // The article popup's Listen entry follows the same flag.
        assertTrue(reader.popupActions!!.getConfig().getShowListen())
        radio.performClick()
        settle()
        val fragment = reader.supportFragmentManager.findFragmentByTag("radio") as app.radio.RadioFragment
        assertEquals("wf02", fragment.requireArguments().getString("issue_cid"))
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
    fun theMenusFontSizeOpensTheSheetWhoseLargerEnlargesTheText() {
        val reader = open("wf02", "2024-05-03").get()
        swipe(reader.renderView!!, -1)
        reader.findViewById<View>(R.id.tools_switch_to_sf)!!.performClick()
        host.settle(ReaderHost.server) { reader.findViewById<View>(R.id.router_fragment_container)?.let { findText(it) } != null }
        val text = reader.findViewById<View>(R.id.router_fragment_container)!!.let { findText(it)!! }
        val size = text.textSize
        val list = menu(reader)
        val font = row(list, "Font size")
        list.performItemClick(list.getChildAt(font), font, list.adapter.getItemId(font))
        host.settle(ReaderHost.server) { org.robolectric.shadows.ShadowDialog.getLatestDialog() is app.sheets.FontSizeDialog }
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as app.sheets.FontSizeDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.font_size_increase)!!.performClick()
        host.settle(ReaderHost.server) { text.textSize > size }
        assertTrue(text.textSize > size)
    }

    @Test
    fun followingThePublicationFromTheReaderStoresItAsAFavouriteOnTheServer() {
        val reader = open("wf02", "2024-05-03").get()
        EventBus.instance.post(ToolbarEvent(ToolbarButton.Favorites))
        settle()
        assertTrue(reader.catalogSection!!.isFavorite)
        // The toggles are stored half a second after the last one.
        val followed = JsonPrimitive("wf02")
        val end = System.currentTimeMillis() + 10_000
        while (!ReaderHost.server.data().list("myNewspapers").contains(followed) && System.currentTimeMillis() < end) settle(5)
        assertTrue(ReaderHost.server.data().list("myNewspapers").contains(followed))
        val service = reader.serviceManager.getService(reader.currentItem.serviceName)
        assertTrue(MyNewspapersRepository().catalogApi.findSection(service, "wf02").isFavorite)
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    fun theSettingsMenuTurnsFullScreenOnAndShowsIt() {
        val reader = open("wf02", "2024-05-03").get()
        var list = menu(reader)
        val fullScreen = row(list, "Full screen")
        assertEquals("Off", (list.getChildAt(fullScreen) as android.view.ViewGroup).getChildAt(2).let { (it as TextView).text })
        list.performItemClick(list.getChildAt(fullScreen), fullScreen, list.adapter.getItemId(fullScreen))
        settle()
        assertTrue(reader.settings.isFullScreen)
        list = menu(reader)
        assertEquals("On", (list.getChildAt(fullScreen) as android.view.ViewGroup).getChildAt(2).let { (it as TextView).text })
    }

    @Test
    fun postponingSleepKeepsTheScreenOnUntilTheReaderIsIdleThatLong() {
        val reader = open("wf02", "2024-05-03").get()
        fun keptOn() = reader.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        assertFalse(keptOn())
        val list = menu(reader)
        val sleep = row(list, "Postpone sleep")
        list.performItemClick(list.getChildAt(sleep), sleep, list.adapter.getItemId(sleep))
        settle()
        // The second option, five minutes, is stored and keeps the screen on.
        val options = ReaderHost.dialog()!!.listView
        options.performItemClick(options.getChildAt(1), 1, options.adapter.getItemId(1))
        settle()
        assertEquals(5 * 60_000L, reader.settings.getPostponeSleep())
        assertTrue(keptOn())
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES)
        assertTrue(keptOn())
        // The idle check reads the wall clock, which the test host does not move: the last touch is
        // set five minutes back, as the clock would be once the idle time has passed.
        reader.lastTouchTime = System.currentTimeMillis() - 5 * 60_000L
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES)
        assertFalse(keptOn())
        // A touch wakes it again.
        ReaderHost.tap(reader.window.decorView, 10f, 10f)
        assertTrue(keptOn())
    }

    @Test
    fun theToolbarSearchHighlightsTheQueryWordsOnTheShownPageUntilItCloses() {
        val reader = open("wf02", "2024-05-03").get()
        swipe(reader.renderView!!, -1)
        assertEquals(2, reader.shownPage())
        val view = reader.renderView!!
        val page = (view as SinglePageNewspaperView).displayBox.view
        // The pixels the highlight's yellow marks, the view drawn as it is now.
        fun marked(): Int {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            return px.count { Color.red(it) > 0xC0 && Color.green(it) > 0xA0 && Color.blue(it) < 0x90 }
        }
        assertEquals(0, marked())
        val search = reader.findViewById<SearchView>(R.id.searchView)!!
        search.isIconified = false
        // A word of another issue: nothing on this page.
        search.setQuery("bond", true)
        host.settle(ReaderHost.server) { marked() == 0 && page.helper?.highlights != null }
        assertEquals(0, page.helper!!.highlights!!.size)
        // The title's "Harbour" and the text's "harbour".
        search.setQuery("harbour", true)
        host.settle(ReaderHost.server) { marked() > 0 }
        assertEquals(2, page.helper!!.highlights!!.size)
        search.setQuery("", false)
        search.isIconified = true
        host.settle(ReaderHost.server) { marked() == 0 }
        assertEquals(0, marked())
    }

    @Test
    fun theBottomBarsMoreOpensTheMenuUnderItAndItsRadioTheIssueRadio() {
        val reader = open("wf02", "2024-05-03").get()
        val more = reader.findViewById<View>(R.id.tools_more)!!
        more.performClick()
        settle()
        assertTrue(reader.actionMenu!!.isShowing)
        assertSame(more, reader.actionMenu!!.anchorView)
        reader.actionMenu!!.dismiss()

        // The radio button opens the radio of the issue shown.
        reader.findViewById<View>(R.id.tools_radio)!!.performClick()
        settle()
        val radio = reader.supportFragmentManager.findFragmentByTag("radio")!!
        assertEquals("wf02", radio.requireArguments().getString("issue_cid"))
    }

    private fun menu(reader: NewspaperView): android.widget.ListView {
        reader.findViewById<View>(R.id.icMore)!!.performClick()
        settle()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as android.widget.ListView
    }

    private fun row(list: android.widget.ListView, name: String) = (0 until list.childCount).first { list.getChildAt(it).findText(name) != null }

    private fun View.findText(text: String): TextView? = when (this) {
        is TextView -> takeIf { it.text.toString() == text }
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    private fun findText(view: View): TextView? = when (view) {
        is TextView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it)) }
        else -> null
    }
}
