package com.evsanor.pressreader.android

import android.widget.TextView
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ReaderHost.awaitStarted
import com.evsanor.pressreader.android.ReaderHost.home
import com.evsanor.pressreader.android.ReaderHost.launch
import com.evsanor.pressreader.android.ReaderHost.open
import com.evsanor.pressreader.android.ReaderHost.order
import com.evsanor.pressreader.android.ReaderHost.settle
import com.evsanor.pressreader.android.ReaderHost.swipe
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import issues.NewspaperIssueItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        // The ordered issue must already be in the account's library and ready, because
        // awaitStarted only returns once the home screen has started the reader.
        assertTrue(item is NewspaperIssueItem && item.isReady())
        assertEquals("Weekly Finance", reader.findViewById<TextView>(R.id.title)!!.text)
        val view = reader.renderView as SinglePageNewspaperView
        assertEquals(1, view.displayBox.view.page!!.number)
        assertEquals(600, view.displayBox.view.pageBitmap!!.width)

        // A dir of -1 drags from 85% to 15% of the view's width, which turns forward to page 2.
        swipe(view, -1)
        assertEquals(2, view.displayBox.view.page!!.number)
        assertNotNull(view.displayBox.view.pageBitmap)
        // Going forward to page 3 and back again must leave currentPage at 2, so it follows both
        // directions.
        swipe(view, -1)
        swipe(view, 1)
        assertEquals(2, reader.currentPage)
    }

    @Test
    fun aPageTheReaderStaysOnReachesTheTrackersAsItsPageView() {
        // The trackers of the app's start (ReaderHost starts the app again without them).
        val container = AppContainer.getInstance()
        container.analytics.addTracker(analytics2.AnalyticsTracker3())
        container.analytics.addTracker(analytics2.FirebaseAnalyticsTracker(com.google.firebase.analytics.FirebaseAnalytics.getInstance(container.context), container.appConfiguration))
        container.analytics.addTracker(analytics2.AnalyticsTracker(container.context, container.appConfiguration, container.hotspotController, container.serviceManager))
        val reader = open("wf02", "2024-05-03").get()
        val hits = com.google.android.gms.analytics.Tracker.sentHits
        val comScore = com.comscore.Analytics.hiddenEvents
        val firebase = com.google.firebase.analytics.FirebaseAnalytics.getInstance(reader).events
        // These are the event-list sizes right after opening; only the entries added after them
        // (the page turn's own) are compared below.
        val counts = listOf(hits.size, comScore.size, firebase.size)

        swipe(reader.renderView as SinglePageNewspaperView, -1)
        // Runs main-looper tasks due within the next three seconds, so that work the page turn
        // posted with a delay gets to run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)

        // Google Analytics gets the page's screen and its Page event; none gets an expired free
        // trial's screen (logPageTurned) for it.
        val page = "/pressreader/read/section//page/2"
        // Each new Google Analytics hit is reduced to its screen name (&cd) and event action
        // (&ea). Exactly two hits must appear for page 2: a screen hit with no action, then the
        // Page event.
        assertEquals(listOf(page to null, page to "Page"), hits.drop(counts[0]).map { it["&cd"] to it["&ea"] })
        // Neither comScore nor Firebase may receive anything from this page turn.
        assertEquals(emptyList<Any>(), comScore.drop(counts[1]))
        assertEquals(emptyList<Any>(), firebase.drop(counts[2]))
    }

    @Test
    fun theIssueOpensAgainAtThePageLastRead() {
        // Two forward swipes leave the reader on page 3 before it closes.
        val first = open("wf02", "2024-05-03")
        swipe(first.get().renderView!!, -1)
        swipe(first.get().renderView!!, -1)
        // Back must finish the reader, and the controller then takes it through pause, stop and
        // destroy; the next open relies on page 3 being kept across this close.
        first.get().onBackPressed()
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()

        // A new home screen orders the same issue again, and the second reader must start on page
        // 3, both in currentPage and in the page it renders.
        val home = home()
        order(home, "wf02", "2024-05-03")
        val again = launch(awaitStarted(home)).get()
        assertEquals(3, again.currentPage)
        assertEquals(3, (again.renderView as SinglePageNewspaperView).displayBox.view.page!!.number)
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    fun onALandscapeTabletPagesShowInSpreadsAfterTheCoverAndTheToolbarSwitchesToSinglePages() {
        val reader = open("wf02", "2024-05-03").get()
        val view = reader.renderView as DoublePageNewspaperView
        // The left box must hold a page numbered 0: page!! fails if there is no page, and any
        // other number is returned as-is and fails assertNull. That leaves page 1, the cover,
        // alone on the right.
        assertNull(view.displayBox.leftBox.page!!.let { if (it.number == 0) null else it })
        assertEquals(1, view.displayBox.rightBox.page!!.number)

        swipe(view, -1)
        // One swipe forward after the cover shows the spread of pages 2 and 3.
        assertEquals(listOf(2, 3), listOf(view.displayBox.leftBox.page!!.number, view.displayBox.rightBox.page!!.number))
        assertNotNull(view.displayBox.rightBox.pageBitmap)

        // On a tablet the page-mode toggle switches spreads to single pages, and the reader stays
        // on the spread's left page, page 2.
        reader.findViewById<android.view.View>(R.id.icPageMode)!!.performClick()
        settle()
        val single = reader.renderView as SinglePageNewspaperView
        assertEquals(2, single.displayBox.view.page!!.number)
        assertTrue(reader.isSinglePageMode())
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land-xhdpi")
    fun aLandscapePhoneShowsSinglePagesUnlessTheToolbarOrTheTitlesSettingForcesSpreads() {
        val first = open("wf02", "2024-05-03")
        val reader = first.get()
        assertTrue(reader.renderView is SinglePageNewspaperView)
        reader.findViewById<android.view.View>(R.id.icPageMode)!!.performClick()
        settle()
        // On a landscape phone the same toggle works the other way, from single pages to spreads.
        assertTrue(reader.renderView is DoublePageNewspaperView && !reader.isSinglePageMode())
        // The first reader is destroyed before the stored settings change, so only the readers
        // launched below see them.
        first.pause().stop().destroy()

        // The title's stored double-page setting opens it in spreads; a stored single-page one wins.
        val prefs = AppContainer.getInstance().getSettings().preferences
        // The key is a fixed prefix plus "cid" and the title's id. With only the double-page key
        // set, the next reader opens in spreads.
        prefs.edit().putBoolean("force_double_page_mode_cidwf02", true).commit()
        val home = home()
        order(home, "wf02", "2024-05-03")
        assertTrue(launch(awaitStarted(home)).get().renderView is DoublePageNewspaperView)
        // Both keys are now true and the reader opens in single-page mode, so the single-page
        // setting takes precedence.
        prefs.edit().putBoolean("force_single_page_mode_cidwf02", true).commit()
        order(home, "wf02", "2024-05-03")
        assertTrue(launch(awaitStarted(home)).get().isSinglePageMode())
    }

    @Test
    fun aDownloadThatFailsLeavesTheIssueInTheLibraryAndTheNextOpenDownloadsItInTheReader() {
        // The issue's folder can't be made: a file stands in its place.
        val folder = com.evsanor.pressreader.android.core.Directories.getDirectory("issues/wf0220240503")
        // Any folder left at the path is removed first, so that writeText can put a plain file
        // there.
        folder.deleteRecursively()
        folder.writeText("not a folder")
        ReaderHost.network(true)
        val home = home()
        order(home, "wf02", "2024-05-03")
        // Sixty settle rounds give the failing download time to end before the library is checked.
        settle(60)
        val item = AppContainer.getInstance().getAccountManager().findIssue("wf02", ReaderHost.day("2024-05-03"))!!
        // The failed issue stays in the library, neither ready nor downloading, and the home
        // screen starts no reader.
        assertTrue(!item.isReady() && !item.isDownloading())
        assertNull(org.robolectric.Shadows.shadowOf(home).nextStartedActivity)

        // Once the file is removed the folder can be made, so the same order now succeeds.
        folder.delete()
        order(home, "wf02", "2024-05-03")
        val reader = launch(awaitStarted(home)).get()
        // Here the download finishes after the reader is up, so more rounds run before checking
        // the item found earlier, which is the same library object.
        settle(40)
        assertTrue(item.isReady())
        val view = reader.renderView as SinglePageNewspaperView
        assertEquals(1, view.displayBox.view.page!!.number)
        assertNotNull(view.displayBox.view.pageBitmap)
    }

    @Test
    fun pagesOfTheIssueAreSharedWithTheLinkOfANewPageSet() {
        val reader = open("wf02", "2024-05-03").get()
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()!!
        // As the reader's popup shares chosen pages: no page set holds them yet, so one is made
        // and its link (TranslateClickListener kind 2) goes into the share.
        AppContainer.getInstance().sharingHelper.share(reader, service, null, reader.issue!!.getIssueInfo(), null, setOf(2, 3))
        settle()
        val chooser = org.robolectric.Shadows.shadowOf(reader).nextStartedActivity!!
        // The String-only getParcelableExtra is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
            .getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("${ReaderHost.server.baseUrl()}p/ps1"))
    }
}
