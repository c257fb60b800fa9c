/*
 * Checks the log upload path against a StandInServer started on a free port. Setup points the
 * Productive server path and the current API endpoint at the server and stores a REST token for
 * the current service. The test then uploads a cache-dir file through LogFileMapper, passes the
 * returned address to LogUploadSuccessConsumer and reads it back from the clipboard. Next it stops
 * the server so the same upload fails, and checks the toast from LogUploadErrorConsumer. Teardown
 * puts the saved endpoint URL back and clears the token and catalogs.
 */
package app.logupload

import android.content.ClipboardManager
import android.content.Context
import app.catalog.BaseUrlLoader
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import com.evsanor.pressreader.android.core.net.AuthService
import endpoints.ApiEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File

/** A gathered log file goes up to the stand-in with the service's token; its address lands on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private lateinit var server: StandInServer
    private var mainUrl: String? = null

    @Before
    fun pointTheAppAtTheStandIn() {
        // Port 0 lets the server choose a free port, so the URLs below are read from baseUrl()
        // rather than built.
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        // Saved before it is overwritten so stop() can restore it; it may be null, hence the
        // nullable field.
        mainUrl = ApiEndpoints.current.url
        AppContainer.getInstance().getEditions().activateDefaultService()
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        // Set only after the Productive path is redirected and the default service activated,
        // because the base URL is fetched for that service.
        ApiEndpoints.current.url = BaseUrlLoader.fetchBaseUrl(service)
        // The REST token as a sign-in stores it (TokenMigration); device registration gives none.
        AuthService.setToken(service, "standin-token", 0L)
    }

    @After
    fun stop() {
        // Drains the main looper first so callbacks queued during the test run while the server
        // and token are still in place.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
        ApiEndpoints.current.url = mainUrl
        AuthService.clearToken(AppContainer.getInstance().getServiceManager().getCurrentService())
    }

    @Test
    fun theLogFileIsUploadedAndItsAddressCopiedAndAFailureIsToldToTheUser() {
        val context: Context = RuntimeEnvironment.getApplication()
        val log = File(context.cacheDir, "logs.txt").apply { writeText("I/app: started\n") }

        val url = LogFileMapper.instance(log).blockingGet()
        // The URL itself is the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith(server.baseUrl() + "uploads/"))
        LogUploadSuccessConsumer(context)(url)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())

        server.stop()
        // With the server down, map discards any success and onErrorReturn turns the error into
        // its simple class name, so the result equals IOException only when the upload failed that
        // way.
        val failure = LogFileMapper.instance(log).map { "" }.onErrorReturn { it.javaClass.simpleName }.blockingGet()
        assertEquals("IOException", failure)
        LogUploadErrorConsumer(context)(IllegalStateException(failure))
        assertEquals(context.getString(com.evsanor.kwongwah.android.R.string.logs_upload_failed), ShadowToast.getTextOfLatestToast())
    }
}
