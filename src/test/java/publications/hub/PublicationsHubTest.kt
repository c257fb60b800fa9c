package publications.hub

import app.catalog.BaseUrlLoader
import app.catalog.HotzoneApi
import app.catalog.MyNewspapersRepository
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppComponentHolder
import app.di.AppContainer
import app.feed.HubSection
import app.ui2.Resource
import bus.EventBus
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubBannerView
import com.evsanor.pressreader.android.publications.model.HubFiltersView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.HubPublicationsView
import endpoints.ApiEndpoints
import events.CatalogChangedEvent
import hotspot.HotspotController
import host.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The publications hub's view model, as the app's view-model factory builds it, on the stand-in's catalog. */
@RunWith(RobolectricTestRunner::class)
class PublicationsHubTest {
    private lateinit var server: StandInServer

    @Before
    fun pointTheAppAtTheStandIn() {
        newBraze()
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Runs what the last step left on the main looper first; the registry is process-wide, so
        // clearing it keeps this test's catalogs out of the next.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
        newBraze()
    }

    /** Braze is one per process: a test's app starts with a Braze without other tests' cards. */
    private fun newBraze() = Braze::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    private fun hub(): PublicationsHubViewModel =
        AppComponentHolder.holder.viewModelProviderFactory.get().create(PublicationsHubViewModel::class.java)

    private fun withCatalog() = AppContainer.getInstance().getEditions().activateDefaultService().also {
        CatalogRegistry.getOrCreate(it, true)
        settle(server)
    }

    /**
     * An empty list whenever the current state carries no data.
     */
    private fun sections(hub: PublicationsHubViewModel): List<HubItemView<*>> = hub.uiStateFlow.value.data.orEmpty()

    /**
     * Reduces a section to its heading and its titles so whole hubs compare as plain pairs; any
     * other view gives an empty heading and no titles.
     */
    private fun titlesOf(view: HubItemView<*>): Pair<String, List<String?>> = when (view) {
        is HubPublicationsView -> view.item.title to view.item.newspapers.map { it.title() }
        is HubFiltersView -> view.title to view.item.map { it.filter.title }
        is HubBannerView -> "banner" to listOf(view.item.title)
        else -> "" to emptyList()
    }

    @Test
    fun theSectionsComeFromTheCatalogAndMyNewspapersAndACatalogEventReloadsThem() {
        val service = withCatalog()
        val hub = hub()
        hub.loadSections()
        // Settles again and again until the state is a success, up to the overload's time limit.
        settle(server) { hub.uiStateFlow.value is Resource.SuccessResource }

        assertEquals(listOf(
            "My publications" to listOf("Northern Daily"),
            "Countries" to listOf("France", "United Kingdom"),
            "Languages" to listOf("English", "French")
        ), sections(hub).map { titlesOf(it) })
        // A country's filter selects the titles of that country.
        val france = (sections(hub).first { titlesOf(it).first == "Countries" } as HubFiltersView).item[0].filter
        // item[0] is France, the first of the Countries row; the DAO resolves its filter to the
        // single title lm03.
        assertEquals(listOf("lm03"), AppContainer.getInstance().getBookmarkDao().loadSections(france).map { it.cid })

        // Waits for the write, then the event reloads the hub; the settle runs until My
        // publications holds both titles.
        MyNewspapersRepository().setMyNewspaperByCid(service, "lm03", true).blockingAwait()
        EventBus.post(CatalogChangedEvent())
        val mine = { sections(hub).filterIsInstance<HubPublicationsView>().first().item.newspapers.map { it.title() } }
        settle(server) { mine().size == 2 }
        assertEquals(listOf("Le Matin Local", "Northern Daily"), mine())
    }

    @Test
    fun theCatalogsListsAreTheFeaturedSectionAndItsCategoriesWithTitlesTheCategoriesSection() {
        val service = withCatalog()
        val db = AppContainer.getInstance().databaseHelper.getDatabase()!!
        // One group holding only wf02, which the hub shows as its Featured section.
        db.execSQL("INSERT INTO newspaper_group (service_id, min_items, name, cids) VALUES (?, 1, 'Top', '[\"wf02\"]')", arrayOf<Any>(service.id))
        // Categories get orders 0, 1 and 2; only news and business get a title below, so sport is
        // left out of the Categories row.
        for ((order, name) in listOf("news", "business", "sport").withIndex()) {
            db.execSQL("INSERT INTO categories (service_id, id, name, display_name, category_order) VALUES (?, ?, ?, ?, ?)",
                arrayOf<Any>(service.id, "c$order", name, name.replaceFirstChar { it.uppercase() }, order))
        }
        db.execSQL("INSERT INTO newspapers_to_categories (newspaper_service_id, newspaper_cid, category_name) VALUES (?, 'nd01', 'news')", arrayOf<Any>(service.id))
        db.execSQL("INSERT INTO newspapers_to_categories (newspaper_service_id, newspaper_cid, category_name) VALUES (?, 'wf02', 'business')", arrayOf<Any>(service.id))
        val hub = hub()
        hub.loadSections()
        settle(server) { hub.uiStateFlow.value is Resource.SuccessResource }

        val featured = sections(hub).filterIsInstance<HubPublicationsView>().first()
        // The section's own list is passed for both newspaper arguments, so this compares the
        // title, mode and last value; the next line checks the titles.
        assertEquals(HubSection("Featured", com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.FeaturedByHotSpot,
            featured.item.newspapers, featured.item.newspapers, "1"), featured.item)
        assertEquals(listOf("wf02"), featured.item.newspapers.map { it.cid })
        // Only the categories that hold a title, in their order; each filter selects its titles.
        val categories = sections(hub).filterIsInstance<HubFiltersView>().first()
        assertEquals("Categories" to listOf("News", "Business"), titlesOf(categories))
        // item[1] is Business, the second category holding a title.
        assertEquals(listOf("wf02"), AppContainer.getInstance().getBookmarkDao().loadSections(categories.item[1].filter).map { it.cid })
    }

    @Test
    fun brazesContentCardsHeadTheHubAsBanners() {
        withCatalog()
        Braze.getInstance(RuntimeEnvironment.getApplication()).addContentCard(
            CaptionedImageCard("c1", "Weekend offer", "Half price", "https://example.com/offer", "example.com", "https://example.com/offer.png"))
        // The hub asks Braze for its cards; new cards reload it.
        val hub = hub()
        settle(server) { sections(hub).firstOrNull() is HubBannerView }

        assertEquals(HubItem.BrazeBanner("c1", "Weekend offer", "Half price", "https://example.com/offer", "example.com",
            "https://example.com/offer.png"), (sections(hub)[0] as HubBannerView).item)
        assertEquals("My publications", titlesOf(sections(hub)[1]).first)
    }

    @Test
    fun inAnActiveHotzoneTheSponsorshipHeadsTheSections() {
        val service = withCatalog()
        val mainUrl = ApiEndpoints.current.url
        // The hotzone calls go to the service's base URL; the endpoint is shared by the whole
        // process, so the finally restores it even when an assertion fails.
        ApiEndpoints.current.url = BaseUrlLoader.fetchBaseUrl(service)
        try {
            HotzoneApi.setHotzoneEnabled(true).blockingAwait()
            AppContainer.getInstance().hotZoneManager().state = HotspotController.State(HotspotController.STATUS_CONNECTED)
            val hub = hub()
            settle(server) { sections(hub).firstOrNull() is HubItemView.DalraVan }

            // The sponsorship lists all three catalog titles in this order.
            assertEquals(listOf("nd01", "wf02", "lm03"), (sections(hub)[0] as HubItemView.DalraVan).item.cids)
            assertEquals("My publications", titlesOf(sections(hub)[1]).first)
        } finally {
            ApiEndpoints.current.url = mainUrl
        }
    }

    @Test
    fun withoutAServiceOrAnAnsweringServerTheHubShowsTheError() {
        val hub = hub()
        hub.loadSections()
        // Read with no settle: with no active service the retryable error is already set when
        // loadSections returns.
        val noService = hub.uiStateFlow.value as Resource.ErrorResource
        assertEquals("Error contacting the server. Please try again later.", noService.message)
        assertTrue(noService.retryable)

        withCatalog()
        hub.loadSections()
        settle(server) { hub.uiStateFlow.value is Resource.SuccessResource }
        val shown = sections(hub)
        // With the server stopped, the reload's requests fail.
        server.stop()
        hub.reload()
        settle(server) { hub.uiStateFlow.value is Resource.ErrorResource }
        // The sections shown stay, under the error, and the refresh indicator ends.
        assertEquals(shown, (hub.uiStateFlow.value as Resource.ErrorResource).data)
        assertEquals(false, hub.isRefreshing.value)
        // A new server takes the field, so the @After stop acts on a running one.
        server = StandInServer.start(0)
    }
}
