/*
 * Drives the app's XML command classes against a StandInServer: config, catalog queries, the
 * category tree, paged issue dates through CatalogLoader, and server or connection errors. Setup
 * points ServiceRequest.serverPaths["Productive"] at the server and teardown puts the previous
 * value back. The callables are run synchronously with call() or run(). CatalogLoader instead
 * loads in the background and posts its state, so each load goes through awaitResult, and the
 * result is read from loader.cache under the same key.
 */
package app.catalog

import android.os.Looper
import app.catalog2.CatalogQueryCallable
import app.catalog2.CategoryTreeBuilder
import app.catalog2.TitlesFetcher
import app.search.CatalogLoader
import app.ui2.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import xml.ServerResponse
import java.text.SimpleDateFormat
import java.util.Locale

/** The XML commands (Services.ashx) through the app's request classes, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServiceRequestTest {
    private lateinit var server: StandInServer
    /**
     * The Productive path found at setup, which may be null, restored in stop().
     */
    private var productive: String? = null
    /**
     * The one service, id 1, that every request here is made for.
     */
    private val service = Service().apply { id = 1; name = "standin" }

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // AppContainer put R.string.server_path here at start-up; the stand-in takes its place.
        productive = ServiceRequest.serverPaths["Productive"]
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        server.stop()
        ServiceRequest.serverPaths["Productive"] = productive
    }

    @Test
    fun configAndTitlesComeFromTheServer() {
        // The config command's answer arrives as a map of two string settings.
        assertEquals(mapOf("support-email" to "help@example.com", "max-devices" to "5"), ConfigFetcher(service).call())

        // With a service and 1 the callable returns a list of cids, here nd01 alone.
        assertEquals(listOf("nd01"), CatalogQueryCallable(service, 1).call())

        // (A new Catalog starts its own load, which CatalogLoadTest follows; it is stopped here.)
        val tree = CategoryTreeBuilder(Catalog(service, false).apply { clear() })
        // Given the tree and 0, the same callable returns the raw ServerResponse. Each child of
        // its "cids" element carries cid, date and issue-version values.
        val titles = CatalogQueryCallable(tree, 0).call() as ServerResponse
        assertEquals(
            listOf("nd01 2024-05-03 1", "wf02 2024-05-03 1", "lm03 2024-05-03 1"),
            titles.child("cids").children.map { it.value("cid") + " " + it.value("date") + " " + it.value("issue-version") }
        )

        // parseCategories fills this map; since a HashMap keeps no order, the assert below sorts
        // by each category's order field.
        val categories = HashMap<String, app.catalog2.Category>()
        tree.parseCategories(categories, TitlesFetcher(tree).call() as ServerResponse, null)
        assertEquals(listOf("News", "Business"), categories.values.sortedBy { it.order }.map { it.displayName })
    }

    @Test
    fun issueDatesArePagedOneTitleByEndDateAndSeveralBySkip() {
        // limit sets the page size to 2 issues.
        val loader = CatalogLoader(limit = 2)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The cast fails with an exception unless the key's cached state is a SuccessResource, so
        // dates() also checks that the load succeeded.
        fun dates(key: Pair<Service, Any?>) = (loader.cache[key] as Resource.SuccessResource).data.map { it.cid + " " + day.format(it.issueDate) }

        // A key holding a single cid, which the loader pages by end date.
        val one = Pair<Service, Any?>(service, "nd01")
        awaitResult(loader, one) { loader.load(one, null) }
        assertEquals(listOf("nd01 2024-05-03", "nd01 2024-05-02"), dates(one))
        // nd01 has three issues, so after a page of two, more remain.
        assertTrue(loader.cache[one]!!.hasMore)
        awaitResult(loader, one) { loader.loadNext(one) }
        // The first loadNext adds the third issue; only after the second is hasMore false, with
        // the list still at three.
        awaitResult(loader, one) { loader.loadNext(one) }
        assertEquals(listOf("nd01 2024-05-03", "nd01 2024-05-02", "nd01 2024-05-01"), dates(one))
        assertFalse(loader.cache[one]!!.hasMore)

        // A comma-joined key of two cids, paged by skip instead of end date.
        val several = Pair<Service, Any?>(service, "nd01,wf02")
        awaitResult(loader, several) { loader.load(several, null) }
        awaitResult(loader, several) { loader.loadNext(several) }
        val all = dates(several)
        // Two pages of 2 give 4 entries in all.
        assertEquals(4, all.size)
        // Across both pages the entries stay newest first by date.
        assertEquals(all.sortedByDescending { it.substringAfter(' ') }, all)
        // No entry shows up on both pages.
        assertEquals(all.toSet().size, all.size)
    }

    @Test
    fun aServerErrorAndAStoppedServerReachTheCaller() {
        // An error element: cancelling a bundle needs a signed-in service.
        val error = runCatching { CancelRequestTask(9001, service).run() }.exceptionOrNull()
        // The server's error element becomes a ResponseException with its status code and message
        // text.
        assertEquals(401, (error as ResponseException).statusCode)
        assertEquals("Not signed in", error.message)

        // A new loader, so the cache holds no earlier entries.
        val loader = CatalogLoader(limit = 2)
        val unknown = Pair<Service, Any?>(service, "zz99")
        // A cid the server does not know ends in an error state, not in success.
        awaitResult(loader, unknown) { loader.load(unknown, null) }
        // The loader keeps no message of its own: the error state offers the retry.
        assertTrue((loader.cache[unknown] as Resource.ErrorResource).retryable)

        // From here on, every request fails to connect.
        server.stop()
        val offline = Pair<Service, Any?>(service, "nd01")
        awaitResult(loader, offline) { loader.load(offline, null) }
        // With the server down the load also ends in an error state.
        assertTrue(loader.cache[offline] is Resource.Error)
        val thrown = runCatching { ConfigFetcher(service).call() }.exceptionOrNull()
        // The cause chain is walked until it ends, because the IOException may sit under wrapping
        // exceptions; thrown.toString() is the failure message.
        assertTrue(thrown.toString(), generateSequence(thrown) { it.cause }.any { it is java.io.IOException })
    }

    /** Runs [start] and lets the main looper run until the key leaves the loading state. */
    private fun awaitResult(loader: CatalogLoader, key: Pair<Service, Any?>, start: () -> Unit) {
        // The load is started before any polling, so the first check sees its state.
        start()
        // Loading is given up to 20 seconds before the assert below fails.
        val until = System.currentTimeMillis() + 20000
        do {
            // Posted state changes run only when the paused main looper is idled, so each pass
            // drains it.
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the background threads time to answer between passes.
            Thread.sleep(10)
        } while (loader.cache[key] is Resource.Loading && System.currentTimeMillis() < until)
        // If the deadline passed while still loading, the test fails here.
        assertFalse("still loading", loader.cache[key] is Resource.Loading)
    }
}
