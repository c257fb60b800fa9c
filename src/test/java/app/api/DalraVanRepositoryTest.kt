/*
 * Reads the DalraVan repository from the app component against a StandInServer. The "Productive"
 * server path and the REST endpoint both point at that server. Each read blocks on the first value
 * of the configuration flow. The test checks that a fetched configuration is reused until the
 * hotzone manager's state changes, and that a failed fetch reaches the caller as a failure that is
 * not kept. ApiEndpoints.current.url is global, so it is saved before each test and restored after
 * it.
 */
package app.api

import app.catalog.BaseUrlLoader
import app.catalog.HotzoneApi
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppComponentHolder
import app.di.AppContainer
import endpoints.ApiEndpoints
import hotspot.HotspotController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The sponsorship (DalraVan) repository of the core component, read through DalraVanApi from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DalraVanRepositoryTest {
    private lateinit var server: StandInServer
    private var mainUrl: String? = null

    @Before
    fun pointTheAppAtTheStandIn() {
        // Routes the "Productive" server path to this server, so the app's service requests are
        // answered by it.
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        mainUrl = ApiEndpoints.current.url
    }

    @After
    fun stop() {
        // Queued main-looper work runs while the server is still up, before the catalogs are
        // cleared and the server stops.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
        ApiEndpoints.current.url = mainUrl
    }

    @Test
    fun theSponsorshipIsCachedUntilTheHotzoneChangesAndFailuresAreNotKept() {
        AppContainer.getInstance().getEditions().activateDefaultService()
        // The REST base URL of the service, from its get-base-urls answer.
        ApiEndpoints.current.url = BaseUrlLoader.fetchBaseUrl(AppContainer.getInstance().getServiceManager().getCurrentService())
        val repository = AppComponentHolder.holder.dalraVanRepositoryProvider.get()
        val hotspot = AppContainer.getInstance().hotZoneManager()
        // Each call blocks the test thread and collects only the first value the repository's flow
        // emits.
        fun configuration() = runBlocking { repository.getDalraVanConfiguration().first() }

        val outside = configuration().getOrThrow()
        assertFalse(outside.isActive)
        assertEquals(emptyList<String>(), outside.cids)
        val titles = runBlocking { repository.getNotificationTitles().first() }.getOrThrow()
        assertEquals("Stand-in Service: 3 titles free to read here", titles.enterTitle)

        // The server's answer changes, but the cached one is served until the hotzone state moves.
        HotzoneApi.setHotzoneEnabled(true).blockingAwait()
        assertFalse(configuration().getOrThrow().isActive)
        // Moving the hotspot state to connected makes the repository fetch again, so the changed
        // cids appear only at this point.
        hotspot.state = HotspotController.State(HotspotController.STATUS_CONNECTED)
        assertEquals(listOf("nd01", "wf02", "lm03"), configuration().getOrThrow().cids)

        // A failed fetch reaches the caller and is not cached: the next call asks again.
        hotspot.state = HotspotController.State(HotspotController.STATUS_NONE)
        // The port is kept so the restarted server answers at the same base URL the endpoint
        // already holds.
        val port = server.port()
        server.stop()
        assertTrue(configuration().isFailure)
        server = StandInServer.start(port)
        // Hotzone is enabled again on the restarted server. An active answer here shows that the
        // earlier failure was not kept and that the call fetched again.
        HotzoneApi.setHotzoneEnabled(true).blockingAwait()
        assertTrue(configuration().getOrThrow().isActive)
    }
}
