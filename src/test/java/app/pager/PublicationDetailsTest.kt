/*
 * Drives a publication's details screen inside a Robolectric HomeActivity backed by a
 * StandInServer. The test activates the default service, creates its catalog, accepts storage and
 * opens publication wf02 through the home fragment's page controller. It checks the masthead and
 * issue dates, then taps follow twice and confirms that MyNewspapersRepository gains and then
 * loses wf02. Finally it taps the first issue and reads the cid and date the view model posts to
 * navigateToNewspaper. settle(server) runs after each step that sends requests, so their work
 * finishes before the next assertion.
 */
package app.pager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.MyNewspapersRepository
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.home.HomeFragment
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import host.settle
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** A publication's details, opened through the navigator (a search hit's tap), on the stand-in's catalog. */
@RunWith(RobolectricTestRunner::class)
class PublicationDetailsTest {
    private lateinit var server: StandInServer

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // Redirected before any service is activated in the test, so the catalog created later
        // reads from this server.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Idling the main looper before clearing catalogs and stopping the server lets pending
        // callbacks finish against live objects.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun theTitlesIssuesShowItCanBeFollowedAndUnfollowedAndAnIssueOpens() {
        val service = AppContainer.getInstance().getEditions().activateDefaultService()
        val catalog = CatalogRegistry.getOrCreate(service, true)
        settle(server)
        // Set before the activity is built, because the test then expects the home fragment on top
        // of the router.
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val router = AppComponentProvider.getMainRouter(activity)!!
        settle(server)
        val home = router.topFragment as HomeFragment
        home.pageController.openPublication(home.dialogRouter, "wf02", null)
        settle(server)
        val details = router.topFragment as PublicationDetailsFragment
        val root = details.requireView()
        assertEquals("Weekly Finance", root.findViewById<TextView>(R.id.publication_details_masthead).text.toString())
        // layout(root) measures and lays out the screen first; without it the RecyclerView creates
        // no children and the date list would be empty.
        val issues = layout(root).findViewById<RecyclerView>(R.id.publications_carousel_items_view)
        // Only laid-out children are read, so this lists the issues that fit the 1000 by 2000
        // area, newest first.
        assertEquals(listOf("May 3, 2024", "Apr 26, 2024"), (0 until issues.childCount).map {
            issues.getChildAt(it).findViewById<TextView>(R.id.publication_cell_date).text.toString() })

        val follow = root.findViewById<TextView>(R.id.follow_button)
        follow.performClick()
        settle(server)
        assertEquals("Following", follow.text.toString())
        // Reads the follow state back from the repository, so the check covers what was stored and
        // not only the button text.
        assertTrue("wf02" in MyNewspapersRepository().fetchMyCids(service, null).blockingGet())
        follow.performClick()
        settle(server)
        assertEquals("Follow", follow.text.toString())
        assertFalse("wf02" in MyNewspapersRepository().fetchMyCids(service, null).blockingGet())

        // The tap hands the issue to the order flow (NewspaperOpenHelper); the reader opens once the library holds it.
        issues.getChildAt(0).performClick()
        settle(server)
        val opened = details.viewModel.navigateToNewspaper.value!!
        assertEquals("wf02", opened.cid)
        // Formats the posted date in the default locale's MEDIUM style, which gives the same text
        // as the cell, May 3, 2024.
        assertEquals("May 3, 2024", java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(opened.date))
    }

    private fun layout(root: View): View {
        // EXACTLY specs force the 1000 by 2000 size whatever the views request.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 2000)
        return root
    }
}
