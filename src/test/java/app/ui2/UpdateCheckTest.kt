/*
 * Starts HomeActivity against a local test server and a controllable update store, then asserts
 * which flow the store reports through flowInProgress: -1 for none, 0 for flexible, 1 for
 * immediate. A finished flexible download shows a bar whose restart button installs the update,
 * while a failed download shows only a failure message. The immediate flow needs an active network
 * and is not offered again while the time stored under update_version_last_time_ask is recent.
 * Each test points the Productive path at the server first, and stop clears the shared catalogs
 * afterwards.
 */
package app.ui2

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.di2.AppInitializer
import app.paymentparams.TrackingParams
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import host.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** The in-app update check of the launcher: the flexible update's restart bar, and how often it asks. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private lateinit var server: StandInServer
    /**
     * This is a getter, so every use calls the factory again. The tests set the update on one
     * result and read the flow from another, so they depend on each call reaching the same store
     * state that the activity sees.
     */
    private val store get() = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication())
    /**
     * The last time the update question was asked is kept here, in milliseconds, under
     * update_version_last_time_ask.
     */
    private val prefs get() = AppContainer.instance().settings().preferences

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // This must be set before any test starts an activity, so that requests under the
        // Productive path reach this server.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Pending main-looper work runs first; only then are the catalog registry, which tests
        // share, and the server cleared.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun aDownloadedUpdateOffersARestartThatInstallsIt() {
        val activity = startWithAStoredServiceAndAMinorUpdate()
        // This completes the background flexible download, and idling the looper delivers the
        // change to the activity before the view tree is searched.
        store.finishDownload()
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        assertNotNull(find(root, activity.getString(R.string.update_downloaded)))
        // Clicking restart must install the update, after which the store reports that no update
        // is available.
        find(root, activity.getString(R.string.restart))!!.performClick()
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, store.getAppUpdateInfo().result.updateAvailability())
    }

    @Test
    fun theUpdateIsOfferedOnlineAtMostOnceInFourDays() {
        // An urgent update: the immediate flow (1); not while the device is offline.
        store.setUpdateAvailable(2, 4, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The current network is saved so it can be restored below; with null active, the device
        // looks offline to the check.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(-1, store.flowInProgress)

        connectivity.setActiveNetworkInfo(network)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // With the network back, a fresh activity start opens the immediate flow.
        assertEquals(1, store.flowInProgress)

        // The user turned it down; the next start, a day later, does not ask again.
        store.setUpdateAvailable(2, 4, 1)
        // Only one DAY since the last question is too soon, so this start opens no flow.
        prefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis() - DAY).apply()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(-1, store.flowInProgress)

        // Five days after the last question it asks again.
        prefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis() - 5 * DAY).apply()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Five days back is old enough, so the immediate flow opens once more.
        assertEquals(1, store.flowInProgress)
    }

    @Test
    fun aFailedDownloadIsToldToTheUser() {
        val activity = startWithAStoredServiceAndAMinorUpdate()
        // This ends the flexible download with an error code, and idling lets the activity show
        // its failure text.
        store.failDownload(-100)
        ShadowLooper.idleMainLooper()

        assertNotNull(find(activity.window.decorView, activity.getString(R.string.update_failed)))
        // The restart action only follows a finished download, so no view carries its text here.
        assertEquals(null, find(activity.window.decorView, activity.getString(R.string.restart)))
    }

    /** The app starts on its home screen; the store has a low-priority update two days old. */
    private fun startWithAStoredServiceAndAMinorUpdate(): HomeActivity {
        // With the default service active and storage accepted, HomeActivity comes up on its home
        // screen rather than a first-run question.
        AppContainer.getInstance().getEditions().activateDefaultService()
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        settle(server)
        // The initializer is built with the application and default TrackingParams before the
        // activity starts; the instance itself is not kept.
        AppInitializer(RuntimeEnvironment.getApplication(), TrackingParams())
        store.setUpdateAvailable(2, 1, 2)

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(server)
        // The flexible flow (0) downloads it in the background.
        assertEquals(0, store.flowInProgress)
        return activity
    }

    /**
     * This is a depth-first search for a TextView whose text matches exactly. It returns the first
     * match in child order, or null, so a missing view can be asserted as null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private companion object {
        /**
         * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms, written as a Long to match
         * System.currentTimeMillis.
         */
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
