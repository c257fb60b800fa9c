package app.catalog2

import app.catalog.ServiceRequest
import app.di.AppContainer
import app.di2.AppInitializer
import app.paymentparams.TrackingParams
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.Data
import server.StandInServer
import xml.ServerResponse
import java.nio.file.Files
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.NoSuchElementException

/** The catalog load (app/catalog2's pipeline) from the stand-in into the catalog tables. */
@RunWith(RobolectricTestRunner::class)
class CatalogLoadTest {
    private lateinit var server: StandInServer
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val manager get() = AppContainer.getInstance().catalogManager

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // AppContainer put R.string.server_path here at start-up; the stand-in takes its place.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Events still queued for the main thread are delivered (a dropped delivery would stall the
        // app's event subscriptions, which outlive the test); the registry, also static, is emptied.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun atStartTheCurrentServicesCatalogIsLoadedIntoTheTables() {
        // The app starts again with the registered service stored (the main looper is not run, so
        // only the start creates the catalog).
        val service = registerAndAwaitCatalog()

        val nd01 = manager.findSection(service, "nd01")!!
        assertEquals("Northern Daily en gb 2024-05-03 1", "${nd01.name} ${nd01.language} ${nd01.countryIsoCode} ${day.format(nd01.issueDate)} ${nd01.issueVersion}")
        assertEquals(listOf(service.id), nd01.services.map { it.id })

        // A cid the catalog does not hold: no section, an empty holder, or an error.
        assertNull(manager.findSection(service, "zz99"))
        assertNull(manager.getNewspaper("zz99").blockingGet().value)
        assertThrows(NoSuchElementException::class.java) { manager.findByCid("zz99").blockingGet() }
    }

    @Test
    fun anUpdateStoresOnlyTheTitlesThatChangedOrAreNew() {
        val service = registerAndAwaitCatalog()
        val catalog = CatalogRegistry.catalogs.get(service.id)
        @Suppress("UNCHECKED_CAST")
        fun changed() = (ParseIssuesCallable(CatalogQueryCallable(CategoryTreeBuilder(catalog), 0).call() as ServerResponse).call() as List<CatalogSection>).map { it.cid }
        val activated = manager.findSection(service, "wf02")!!.activationDate
        assertEquals(emptyList<String>(), changed())

        // The same server address now has a new issue of nd01 and a new title sp04.
        val port = server.port()
        server.stop()
        server = StandInServer.start(port, changedData())
        assertEquals(listOf("nd01", "sp04"), changed())
        CatalogRegistry.getOrCreate(service, true)
        awaitLoad(catalog)

        val nd01 = manager.findSection(service, "nd01")!!
        assertEquals("2024-05-04 3", "${day.format(nd01.issueDate)} ${nd01.issueVersion}")
        assertEquals(CatalogSection.Type.Magazine, manager.findSection(service, "sp04")!!.type)
        assertEquals(activated, manager.findSection(service, "wf02")!!.activationDate)
        assertEquals(listOf("Le Matin Local", "Northern Daily", "Sport Pages", "Weekly Finance"), catalog.sections.map { it.name })
    }

    @Test
    fun filtersSelectFromTheLoadedCatalogInTitleOrder() {
        val service = registerAndAwaitCatalog()
        fun names(narrow: NewspaperFilter.() -> Unit) =
            manager.loadSections(NewspaperFilter().apply { setService(service); narrow() }).map { it.name }

        assertEquals(listOf("Le Matin Local", "Northern Daily", "Weekly Finance"), names {})
        assertEquals(listOf("Northern Daily", "Weekly Finance"), names { language = "en" })
        assertEquals(listOf("Weekly Finance"), names { type = CatalogSection.Type.Magazine })
        assertEquals(listOf("Le Matin Local"), names { country = CatalogCountry(service.id, "fr", "France") })
        assertEquals(listOf("Northern Daily"), names { searchText = "north" })
        manager.setMyNewspaper("lm03", service, true)
        assertEquals(listOf("Le Matin Local"), names { mode = NewspaperFilter.Mode.Favorites })
    }

    /** The device registers with the default service through the container's registrar. */
    private fun register(): Service = AppContainer.getInstance().getEditions().activateDefaultService()

    /** Registers the default service and starts the app again, which loads its catalog. */
    private fun registerAndAwaitCatalog(): Service {
        val service = register()
        AppInitializer(RuntimeEnvironment.getApplication(), TrackingParams())
        awaitLoad(CatalogRegistry.catalogs.get(service.id))
        return service
    }

    private fun awaitLoad(catalog: Catalog?) {
        assertNotNull(catalog)
        val end = System.currentTimeMillis() + 20_000
        while (catalog!!.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(catalog.loading)
        assertFalse(catalog.loadFailed)
    }

    /** The stand-in's data with issue 2024-05-04 (version 3) of nd01 and a new magazine sp04. */
    private fun changedData(): Path {
        val source = Data.findDataDir()
        val dir = Files.createTempDirectory("catalog")
        Files.copy(source.resolve("account.json"), dir.resolve("account.json"))
        val catalog = JsonParser.parseString(Files.readString(source.resolve("catalog.json"))).asJsonObject
        catalog.getAsJsonArray("publications").add(JsonParser.parseString(
            """{"id":4,"cid":"sp04","title":"Sport Pages","slug":"sport-pages","country":"gb","language":"en","type":"magazine","category":"news","isFree":true}"""))
        fun issue(id: Int, cid: String, version: Int) = JsonObject().apply {
            addProperty("id", id); addProperty("cid", cid); addProperty("date", "2024-05-04"); addProperty("version", version)
            addProperty("pages", 1); add("sections", JsonArray()); add("articles", JsonArray())
        }
        catalog.getAsJsonArray("issues").add(issue(104, "nd01", 3))
        catalog.getAsJsonArray("issues").add(issue(105, "sp04", 1))
        Files.writeString(dir.resolve("catalog.json"), catalog.toString())
        return dir
    }
}
