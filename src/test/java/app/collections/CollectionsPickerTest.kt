/*
 * Starts HomeActivity with the default service activated and storage marked accepted. It then
 * opens the collections picker from the home screen's menu and checks its rows, the expansion of a
 * group and the result handed back on a pick. Requests run off the main thread, so awaitTop idles
 * the main looper in a loop until the router's top fragment matches. rows() measures and lays out
 * the RecyclerView before reading its holders, because only laid-out rows have view holders.
 */
package app.collections

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ServiceRequest
import app.collections.ui.CollectionsFragment
import app.di.AppContainer
import app.home.HomeFragment
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import feedmodel.HeaderMenu.MenuType
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.StorageSettings
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The collections picker, opened from the home screen's menu, on the stand-in's collections. */
@RunWith(RobolectricTestRunner::class)
class CollectionsPickerTest {
    /**
     * Started before and stopped after each test.
     */
    private lateinit var server: StandInServer

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // Requests of the app go to this server's address.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Main-thread work still queued runs before the server stops.
        ShadowLooper.idleMainLooper()
        server.stop()
    }

    @Test
    fun theEditionsCollectionsAreListedAGroupOpensAndAPickIsHandedBack() {
        // A start with a registered service: the logo screen, then the home screen.
        AppContainer.getInstance().getEditions().activateDefaultService()
        // Storage is marked accepted before the activity is built.
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        // setup() takes the activity through creation to resumed.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val router = AppComponentProvider.getMainRouter(activity)!!
        // Waits for the home screen itself, not the picker's default condition.
        val home = awaitTop(router) { it is HomeFragment } as HomeFragment
        // The RSS menu entry is the one that opens the collections picker.
        home.onMenuClick(MenuType.RSS, home.requireView())
        // The default condition waits until the picker's list has an adapter.
        val picker = awaitTop(router) as CollectionsFragment

        val list = picker.requireView().findViewById<RecyclerView>(R.id.collections_list)!!
        // "latest-news" is the default collection and is left out; "/Business" holds its two
        // "/Business/..." collections.
        assertEquals(listOf("/Business", "Weekend reads"), rows(list))
        // Tapping the group row at position 0 expands it in place.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The two children are inserted right after their group, so the list grows from two rows
        // to four.
        assertEquals(listOf("/Business", "/Business/Markets", "/Business/Property", "Weekend reads"), rows(list))

        var picked: Bundle? = null
        // The listener goes on the home screen's dialog router under "collections" before the
        // pick, so the result is caught.
        home.dialogRouter!!.setFragmentResultListener("collections") { _, bundle -> picked = bundle }
        // Position 3 is "Weekend reads" in the expanded list.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val collection = picked!!.getParcelable<Collection>("SELECTED_COLLECTION")!!
        // The bundle carries the picked collection and the profile id it was picked under.
        assertEquals("e5 reader", "${collection.id} ${picked!!.getString("SELECTED_COLLECTION_PROFILE_ID")}")
        // After the pick the picker is gone and home is on top again.
        assertTrue(router.topFragment is HomeFragment)
    }

    private fun rows(list: RecyclerView): List<String> {
        // Measuring and laying out the list at 1000 by 2000 makes its adapter rows get bound
        // holders.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    /** Runs the main looper until the router's top screen is [done] (requests run off it): the picker with its rows. */
    private fun awaitTop(
        router: com.evsanor.pressreader.android.core.RouterFragment,
        done: (Any?) -> Boolean = { it is CollectionsFragment && it.recyclerView?.adapter != null }
    ): Any {
        // Polling lasts at most 20 seconds.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val top = router.topFragment
            // Returns as soon as the top fragment meets the condition.
            if (done(top)) return top!!
            Thread.sleep(20)
        }
        // After the deadline the current top is returned anyway, so a wrong screen shows up as a
        // failed cast or assert in the caller.
        return router.topFragment!!
    }
}
