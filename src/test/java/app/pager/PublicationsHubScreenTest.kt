/*
 * Exercises the publications hub as it is reached from the home screen of a Robolectric
 * HomeActivity backed by a StandInServer. openHub redirects the Productive path, activates the
 * default service, builds the activity and taps Publications. find lays out the whole window and
 * searches it depth-first for a shown TextView with the exact text, and tap climbs to the nearest
 * clickable ancestor, so the tests work from visible text rather than view ids. The tests cover a
 * country tap opening its list, a title added to My Newspapers appearing and opening its details,
 * and sign-out, refresh and a content card's tap. Teardown clears the Braze singleton by
 * reflection.
 */
package app.pager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.catalog.MyNewspapersRepository
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.events.HubRefreshEvent
import app.ui2.Resource
import appmodule.HomeActivity
import bus.EventBus
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import events.SignOutEvent
import host.settle
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** The publications hub as the home opens it: its sections, a filter's tap to its list, and My Newspapers' changes. */
@RunWith(RobolectricTestRunner::class)
class PublicationsHubScreenTest {
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
        // Sets Braze's static instance field to null by reflection, so the object holding this
        // test's content card is not handed to the next test.
        Braze::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theHomesPublicationsOpenTheHubWhoseCountryOpensItsList() {
        val hub = openHub()
        val router = AppComponentProvider.getMainRouter(hub.requireActivity())!!
        assertTrue(find(hub.requireView(), "Countries") != null && find(hub.requireView(), "French") != null)

        tap(find(hub.requireView(), "France")!!)
        // The condition makes settle wait until the list fragment is on top and shows Le Matin
        // Local, the title expected under France.
        settle(server) { (router.topFragment as? PublicationsListFragment)?.view?.let { find(it, "Le Matin Local") } != null }
        assertTrue(router.topFragment is PublicationsListFragment)
    }

    @Test
    fun aTitleAddedToMyNewspapersShowsInTheHubsPublicationsAndItsTapOpensItsDetails() {
        val hub = openHub()
        val router = AppComponentProvider.getMainRouter(hub.requireActivity())!!
        assertEquals("Publications", hub.toolbar!!.toolbarTitle.text.toString())
        assertNull(find(hub.requireView(), "Le Matin Local"))

        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        // onErrorComplete drops a failure, so a failed write shows up as the row missing below
        // rather than as an unhandled error.
        MyNewspapersRepository().setMyNewspaperByCid(service, "lm03", true).onErrorComplete().subscribe()
        settle(server) { find(hub.requireView(), "Le Matin Local") != null }
        assertTrue(find(hub.requireView(), "Le Matin Local") != null)

        // A publication's tap goes through its row's listener (HomeClickListener kind 0) to its details.
        tap(find(hub.requireView(), "Le Matin Local")!!)
        settle(server) { router.topFragment is PublicationDetailsFragment }
        // The details fragment receives the tapped title's cid under the new_order_cid argument
        // key.
        assertEquals("lm03", router.topFragment!!.arguments!!.getString("new_order_cid"))
    }

    @Test
    fun aSignOutEmptiesTheHubARefreshRequestReloadsItAndAContentCardsTapIsLoggedAndOpensItsLink() {
        // Cleared at the start as well, so the card goes into a fresh instance even if an earlier
        // test left one behind.
        Braze::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val card = CaptionedImageCard("c1", "Weekend offer", "Half price", "https://example.com/offer", "example.com", "https://example.com/offer.png")
        Braze.getInstance(RuntimeEnvironment.getApplication()).addContentCard(card)
        val hub = openHub()
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        // The view model's state flow is read directly, so resource states are checked without
        // waiting on views.
        val sections = hub.viewModel.uiStateFlow

        // A sign-out empties the hub at once (ResetResultsLambda); the screen then loads it again.
        EventBus.post(SignOutEvent(service))
        // Checked right after the post with no settling, so the empty state must be set
        // synchronously on sign-out.
        assertTrue(sections.value is Resource.EmptyResource)
        settle(server) { find(hub.requireView(), "France") != null }
        // A refresh request (RefreshHandler) reads the sections again.
        EventBus.post(HubRefreshEvent())
        // Loading is expected at once after the refresh event, before settle lets the server's
        // reply arrive.
        assertTrue(sections.value is Resource.LoadingResource)
        settle(server) { sections.value is Resource.SuccessResource }

        // The card's title and description show joined by a newline in a single TextView, which is
        // the text searched for.
        settle(server) { find(hub.requireView(), "Weekend offer\nHalf price") != null }
        tap(find(hub.requireView(), "Weekend offer\nHalf price")!!)
        settle(server)
        // The card object added above records the tap, and exactly one click is expected.
        assertEquals(1, card.clicks)
        // nextStartedActivity is the intent the activity launched; its data must be the card's
        // link.
        assertEquals("https://example.com/offer", shadowOf(hub.requireActivity()).nextStartedActivity.dataString)
    }

    /** The app started on the stand-in's service, with the hub opened from the home's Publications. */
    private fun openHub(): PublicationsHubFragment {
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        AppContainer.getInstance().getEditions().activateDefaultService()
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val router = AppComponentProvider.getMainRouter(activity)!!
        // Searches from the decor view so that text anywhere in the window is found, not only
        // inside one fragment.
        settle(server) { find(activity.window.decorView, "Publications") != null }
        tap(find(activity.window.decorView, "Publications")!!)
        // The hub counts as open only once its view shows France, so the sections have loaded when
        // openHub returns.
        settle(server) { (router.topFragment as? PublicationsHubFragment)?.view?.let { find(it, "France") } != null }
        return router.topFragment as PublicationsHubFragment
    }

    /** Taps [view] as a finger does: the nearest view that takes a tap gets it. */
    private fun tap(view: View) {
        var target: View? = view
        // Walks up the parents to the first clickable view; above the root the parent is not a
        // View, so the cast yields null and target!! fails if nothing clickable was found.
        while (target != null && !target.isClickable) target = target.parent as? View
        target!!.performClick()
    }

    /** The view showing [text], laid out as on a screen. */
    private fun find(view: View, text: String): View? {
        val root = view.rootView
        // Measures and lays out the whole root at 1080 by 4000 before each search, so rows added
        // since the last pass, in lists in particular, exist as child views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        // Searches from the given view rather than the root, so a search on a fragment's view
        // ignores the rest of the window.
        return search(view, text)
    }

    private fun search(view: View, text: String): View? {
        // Requires the whole text to match exactly and the view to be shown, so hidden copies and
        // longer texts containing the string are skipped.
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        // Depth-first: children are searched in order and the first match is returned at once.
        if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
