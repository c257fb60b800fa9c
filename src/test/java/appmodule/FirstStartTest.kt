/*
 * Drives the first start through the launcher activity against a local HTTP server started for
 * each test. It covers the splash, Try for free with its device registration, the errors for a
 * dead server, a refused registration and no network, and a restart with a stored service. Before
 * each test, the "Productive" entry of ServiceRequest.serverPaths is pointed at that server. After
 * each test, queued main-looper work runs, CatalogRegistry's catalogs are cleared and the server
 * is stopped. Waits go through settle, which is handed the server current at that moment.
 */
package appmodule

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.di2.AppInitializer
import app.paymentparams.TrackingParams
import app.fragment.order.LogoFragment
import app.fragment.order.SplashFragment
import app.home.HomeFragment
import com.evsanor.kwongwah.android.R
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import host.settle
import settings.StorageSettings

/** The first start: the splash, Try for free (the device check and registration), the home feed. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    /**
     * This is a var because the second test replaces it; settle and stop then act on the
     * replacement.
     */
    private lateinit var server: StandInServer
    /**
     * As a getter rather than a stored value, each read goes back to the container's current
     * instance.
     */
    private val services get() = AppContainer.getInstance().getServiceManager()

    @Before
    fun pointTheAppAtTheStandIn() {
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Queued main-looper tasks run before the catalogs are cleared and the server stops.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun tryForFreeRegistersTheDeviceAndTheHomeScreenListsTheServicesFeed() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        val router = AppComponentProvider.getMainRouter(activity)!!
        assertTrue(router.topFragment is SplashFragment)
        assertNull(services.getCurrentService())

        activity.findViewById<View>(R.id.splash_try_for_free).performClick()
        settle()
        // The device check asks once where downloads go.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The feed loads after the home screen appears, so the wait lasts until its rows carry
        // article titles.
        settle { titles(router).isNotEmpty() }

        assertEquals("standin", services.getCurrentService()!!.name)
        // Exactly one device record on the server shows the registration was stored once.
        assertEquals(1, server.data().list("devices").size())
        assertTrue(router.topFragment is HomeFragment)
        val titles = titles(router)
        assertTrue(titles.toString(), titles.containsAll(listOf("Rain expected all weekend", "Harbour firms report profits")))
    }

    @Test
    fun aStoppedServerAndARefusedRegistrationShowTheirErrorsAndRetryRegisters() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        // A second server is started and the first one stopped; the app is aimed at the stopped
        // port so the first attempt fails to connect. The new server's URL is kept for the refusal
        // and retry that follow.
        val stopped = server
        server = StandInServer.start(0)
        stopped.stop()
        val refusing = server.baseUrl()
        ServiceRequest.serverPaths["Productive"] = "http://127.0.0.1:${stopped.port()}/"

        activity.findViewById<View>(R.id.splash_try_for_free).performClick()
        settle()
        assertEquals(activity.getString(R.string.error_connection), message(dialog()))
        // The negative button closes the connection error without retrying.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()

        // The account has no room for another device: the server refuses with its device-limit code.
        ServiceRequest.serverPaths["Productive"] = refusing
        // A limit of "0" gives the account no free device slot, so registration is refused with
        // code 201.
        server.data().account.getAsJsonObject("config").addProperty("max-devices", "0")
        activity.findViewById<View>(R.id.splash_try_for_free).performClick()
        settle()
        val refused = dialog()
        assertTrue(message(refused), message(refused).endsWith("201: The account has reached its device limit"))
        // A refused registration leaves no current service behind.
        assertNull(services.getCurrentService())

        // The limit is raised before the refused dialog's positive button retries, so the retry
        // registers. The dialog that follows is the storage question.
        server.data().account.getAsJsonObject("config").addProperty("max-devices", "1")
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { AppComponentProvider.getMainRouter(activity)!!.topFragment is HomeFragment }
        assertEquals("standin", services.getCurrentService()!!.name)
        assertTrue(AppComponentProvider.getMainRouter(activity)!!.topFragment is HomeFragment)
    }

    @Test
    fun offlineTheDeviceCheckOffersRetryWhichRegistersOnceOnline() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        // The active network is swapped for a disconnected Wi-Fi entry; the original is kept in
        // wifi and restored before the retry.
        val manager = activity.getSystemService(android.net.ConnectivityManager::class.java)
        val connectivity = org.robolectric.Shadows.shadowOf(manager)
        val wifi = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED))

        activity.findViewById<View>(R.id.splash_try_for_free).performClick()
        settle()
        val offline = dialog()
        assertEquals(activity.getString(R.string.error_connection), message(offline))
        connectivity.setActiveNetworkInfo(wifi)
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The check runs again: it asks where downloads go, then registers.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { AppComponentProvider.getMainRouter(activity)!!.topFragment is HomeFragment }
        assertEquals("standin", services.getCurrentService()!!.name)
    }

    @Test
    fun aStartWithAStoredServiceSkipsTheSplash() {
        // An earlier start registered the device and answered the storage question; the app
        // starts again, reading the service from its table.
        AppContainer.getInstance().getEditions().activateDefaultService()
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        settle()
        // A new AppInitializer runs start-up again, now with a stored service and storage already
        // accepted.
        AppInitializer(RuntimeEnvironment.getApplication(), TrackingParams())

        // Only create() runs and the pending transactions are executed, so the first fragment
        // shown can be read before start and resume move on.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        val router = AppComponentProvider.getMainRouter(controller.get())!!
        router.childFragmentManager.executePendingTransactions()
        val first = router.topFragment
        controller.start().resume().visible()
        settle { titles(router).isNotEmpty() }

        // The first screen may be the logo or the home screen, but not the splash.
        assertTrue(first is LogoFragment || first is HomeFragment)
        assertTrue(router.topFragment is HomeFragment)
        val titles = titles(router)
        assertTrue(titles.toString(), titles.contains("Rain expected all weekend"))
        // No dialog is left showing, so the storage question is not asked again.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    /**
     * This returns the most recently shown dialog that is still showing, and throws if none is.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The titles of the articles in the home feed's rows (its data: how many rows a screen lays out depends on the machine's fonts). */
    private fun titles(router: com.evsanor.pressreader.android.core.RouterFragment): List<String> =
        (router.topFragment as? HomeFragment)?.adapter?.items.orEmpty().mapNotNull { (it.content as? cards.ArticleBlock)?.article?.getTitle(true)?.text?.toString() }

    private fun settle() = settle(server)

    /**
     * The server is the one current at call time, which matters after the second test swaps it.
     */
    private fun settle(until: () -> Boolean) = settle(server, until = until)
}
