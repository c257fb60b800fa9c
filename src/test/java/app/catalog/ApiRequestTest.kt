/*
 * Runs the app's JSON API calls end to end against a StandInServer: article fetch, paged search,
 * wrapped history answers, collections, My Newspapers writes, error statuses, token-gated votes,
 * connection failures and a configuration read through Retrofit. Before each test the server's
 * address goes into ServiceRequest.serverPaths["Productive"]. Only then is the service's REST base
 * URL asked for, because that request travels through the Productive path. The base URL is then
 * copied into ApiEndpoints.current.url for the REST classes. Teardown restores both static values,
 * clears the service's token and resets NetworkUtils.connectedFlag, so later tests start from the
 * app's own state.
 */
package app.catalog

import android.content.ContentValues
import app.di.AppContainer
import app.ui2.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.exception.JsonException
import dalravan.DalraVanApi
import endpoints.ApiEndpoints
import garmelor.DalraVanConfigurationFetch
import garmelor.DalraVanConfigurationRemoteDataSource
import garmelor.NotificationTitlesFetch
import kotlinx.coroutines.runBlocking
import n7.SearchParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.StandInServer
import java.io.IOException

/** The REST calls (ApiRequest run by RequestCall) of the app's *Api classes, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    private lateinit var server: StandInServer
    /**
     * The Productive path found at setup, which may be null, put back unchanged in stop().
     */
    private var productive: String? = null
    /**
     * The ApiEndpoints URL found at setup, restored in stop() like productive.
     */
    private var mainUrl: String? = null
    /**
     * Every call here is made for this one service with id 1; a token set on it in a test is
     * cleared in stop().
     */
    private val service = Service().apply { id = 1; name = "standin" }

    @Before
    fun pointTheAppAtTheStandIn() {
        // The port is passed as 0; the address actually in use is read back through baseUrl().
        server = StandInServer.start(0)
        // AppContainer put R.string.server_path here at start-up; the stand-in takes its place,
        // and the REST base URL comes from its get-base-urls answer as in the app.
        productive = ServiceRequest.serverPaths["Productive"]
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        // Must follow the serverPaths change above, since fetchBaseUrl asks the server at the
        // Productive path for its base URLs.
        service.baseUrl = BaseUrlLoader.fetchBaseUrl(service)
        mainUrl = ApiEndpoints.current.url
        // REST requests read their base from ApiEndpoints.current, so they now reach the same
        // server.
        ApiEndpoints.current.url = service.baseUrl
    }

    @After
    fun stop() {
        // Stopping comes first; the static paths are then restored whatever the test left in them.
        server.stop()
        ServiceRequest.serverPaths["Productive"] = productive
        ApiEndpoints.current.url = mainUrl
        AuthService.clearToken(service)
        // errorStatusesAndNoConnectionReachTheCaller sets this flag to true, so it is put back to
        // false here.
        NetworkUtils.connectedFlag = false
    }

    @Test
    fun articleSearchAndCollectionsAreRead() {
        // blockingGet waits on the Rx Single and rethrows its failure, so each call below runs
        // synchronously.
        val article = ArticleApi.fetchArticle(service, "1001").blockingGet()
        assertEquals("Harbour bridge reopens", article.headline.text)
        assertEquals("nd01", article.issue.cid)

        // Newest first, two a page; the continuation token leads to the rest.
        val first = SearchRequestFactory.search(SearchParams("harbour"), 2, 0, Sorting.Date).blockingGet().asJsonObject
        assertEquals(listOf("2002", "1003"), first["items"].asJsonArray.map { it.asJsonObject["id"].asString })
        // The continuation token from the first answer, read as an int, takes the place of the 0
        // start, and the page then holds only 1001.
        val next = SearchRequestFactory.search(SearchParams("harbour"), 2, first["continuationToken"].asInt, Sorting.Date).blockingGet()
        assertEquals(listOf("1001"), next.asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asString })

        // useContentProxy answers come wrapped in {Status, Data}; the caller sees Data.
        assertEquals(listOf("harbour", "bridge"), SearchApi.fetchHistory("", 0, 10).blockingGet().map { it.text })

        // The answer is a JSON array whose objects keep the server's order of names.
        val collections = CollectionsApi.fetchCollections(service).blockingGet().asJsonArray
        assertEquals(listOf("Saved for later", "Finance"), collections.map { it.asJsonObject["name"].asString })
        // blockingAwait only checks that the Completable finishes without error; nothing is read
        // back.
        CollectionsApi.fetchArticleCollections(service, "1001").blockingAwait()
    }

    @Test
    fun aMyNewspapersWriteIsReadBackAndAFailedOneIsUndoneLocally() {
        // A row for service 1 and cid lm03 is written straight into the newspapers table, so
        // findSection has a section to mark.
        val db = AppContainer.getInstance().databaseHelper.database()
        db.insert("newspapers", null, ContentValues().apply { put("service_id", 1L); put("cid", "lm03") })
        val repository = MyNewspapersRepository()
        val lm03 = CatalogSection().apply { cid = "lm03" }
        // A local function re-reads the section on each call, so each assert sees the current
        // flag.
        fun isFavorite() = repository.catalogApi.findSection(service, "lm03").isFavorite

        repository.updateMyNewspaper(service, lm03, true).blockingAwait()
        assertTrue(isFavorite())
        // With null every favourite cid comes back; with "fr" the answer narrows to lm03 alone.
        assertEquals(listOf("nd01", "lm03"), repository.fetchMyCids(service, null).blockingGet())
        assertEquals(listOf("lm03"), repository.fetchMyCids(service, "fr").blockingGet())

        // With the server gone, the next write cannot reach it.
        server.stop()
        assertTrue(runCatching { repository.updateMyNewspaper(service, lm03, false).blockingAwait() }.isFailure)
        // The flag is still true after the failed attempt to clear it, so the local change was
        // undone.
        assertTrue(isFavorite())
    }

    @Test
    fun errorStatusesAndNoConnectionReachTheCaller() {
        // cid 9999 is not on the server; the failure surfaces as a JsonException carrying the HTTP
        // status.
        val missing = runCatching { ArticleApi.fetchArticle(service, "9999").blockingGet() }.exceptionOrNull()
        assertEquals(404, (missing as JsonException).statusCode)

        // A vote needs the service's token; once the app holds one the same call goes through.
        val unauthorized = runCatching { SocialVoteApi.voteForItem(service, "1001", 1).blockingGet() }.exceptionOrNull()
        // Without a token the vote is refused with 401.
        assertEquals(401, (unauthorized as JsonException).statusCode)
        // The external token is exchanged for the service's own, read from the "token" field of
        // the JSON answer.
        val token = ExternalAuthApi.authorizeToken(service, "google", "ext-token", "signin", false, false).blockingGet()
        AuthService.setToken(service, token.asJsonObject["token"].asString, 0)
        // Once the token is stored, the same vote call succeeds and its answer is read as a list
        // of three ints.
        assertEquals(listOf(1, 1, 0), SocialVoteApi.voteForItem(service, "1001", 1).blockingGet().toList())

        // The same request run again (an Rx retry or a second subscriber) sends the same call.
        val vote = SocialVoteApi.voteForItem(service, "1001", -1)
        assertEquals(listOf(-1, 0, 1), vote.blockingGet().toList())
        // A second blockingGet subscribes again and yields the same answer as the first.
        assertEquals(listOf(-1, 0, 1), vote.blockingGet().toList())

        // Collections fall back to an empty list; other calls fail with the IOException.
        // (blockingGet wraps a checked exception in a RuntimeException.)
        fun ioFailure() = runCatching { ArticleApi.fetchArticle(service, "1001").blockingGet() }.exceptionOrNull()?.cause is IOException
        // While the flag is true the fetch fails with an IOException even though the server is
        // still running.
        NetworkUtils.connectedFlag = true
        assertTrue(ioFailure())
        NetworkUtils.connectedFlag = false
        // With the flag back at false, stopping the server brings the IOException.
        server.stop()
        assertTrue(ioFailure())
        // With the server down, fetchCollections yields an empty array instead of an error.
        assertEquals(0, CollectionsApi.fetchCollections(service).blockingGet().asJsonArray.size())
    }

    @Test
    fun aHotzoneSwitchIsSeenInTheSponsorConfigurationReadThroughRetrofit() {
        // Switches the hotzone on at the server before the configuration is read.
        HotzoneApi.setHotzoneEnabled(true).blockingAwait()

        // The app's Retrofit interface, built as AppInitializer builds its other Retrofit client.
        val api = Retrofit.Builder().baseUrl(ApiEndpoints.current.url).addConverterFactory(MoshiConverterFactory.create())
            .build().create(DalraVanApi::class.java)
        // The container's service manager and registry feed the TokenProvider for the data source.
        val container = AppContainer.getInstance()
        val source = DalraVanConfigurationRemoteDataSource(api, TokenProvider(container.getServiceManager(), container.getServiceRegistry()))
        // Each fetch object is invoked as a suspend function inside runBlocking; body() is the
        // parsed Retrofit body and must not be null here.
        val configuration = runBlocking { DalraVanConfigurationFetch(source)() }.body()!!
        assertTrue(configuration.isActive)
        assertEquals(listOf("nd01", "wf02", "lm03"), configuration.cids)
        assertEquals("Stand-in Service: 3 titles free to read here", runBlocking { NotificationTitlesFetch(source)() }.body()!!.enterTitle)

        HotzoneApi.setHotzoneEnabled(false).blockingAwait()
        // A fresh fetch after switching the hotzone off reports it inactive, so the answer is not
        // kept from the earlier read.
        assertFalse(runBlocking { DalraVanConfigurationFetch(source)() }.body()!!.isActive)
    }
}
