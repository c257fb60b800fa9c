/*
 * Tests PublicationsListFragment opened through the cache manager's openCatalog with a
 * NewspaperFilter for a category, country, language, search query or cid list, backed by a
 * StandInServer. start() redirects the Productive path and the API endpoint to the server and
 * waits for the catalog to finish loading. It then builds a HomeActivity and waits for the home
 * fragment, and stop() restores the endpoint. Each test polls with await until rows, adapter items
 * or status views reach the expected state. The tests cover a sort order change, a hotzone
 * sponsorship banner at the head of the list, the empty-result message, and paging to the last
 * page followed by a failed load and its retry.
 */
package app.pager

import host.await
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.BaseUrlLoader
import app.catalog.HotzoneApi
import app.catalog.ServiceRequest
import com.evsanor.pressreader.android.publications.model.HubItemView
import hotspot.HotspotController
import endpoints.ApiEndpoints
import app.catalog2.CatalogCountry
import app.catalog2.CatalogRegistry
import app.catalog2.Category
import app.di.AppContainer
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.LoadingStatusView
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** The list of publications of a category, country or language, opened as the hub's entries open it. */
@RunWith(RobolectricTestRunner::class)
class PublicationsListTest {
    private lateinit var server: StandInServer
    private lateinit var router: RouterFragment
    /**
     * Holds the endpoint URL that was in place before setup, so stop() can restore it.
     */
    private var mainUrl: String? = null

    @Before
    fun start() {
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        val service = AppContainer.getInstance().getEditions().activateDefaultService()
        mainUrl = ApiEndpoints.current.url
        ApiEndpoints.current.url = BaseUrlLoader.fetchBaseUrl(AppContainer.getInstance().getServiceManager().getCurrentService())
        val catalog = CatalogRegistry.getOrCreate(service, true)
        // Waits for the catalog created for the service to stop loading before the activity is
        // built.
        await { !catalog.loading }
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        router = AppComponentProvider.getMainRouter(activity)!!
        // Setup returns only once the home fragment is on top, so each open() starts from the home
        // screen.
        await { router.topFragment is app.home.HomeFragment }
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
        ApiEndpoints.current.url = mainUrl
    }

    private fun open(filter: NewspaperFilter): PublicationsListFragment {
        // The wait below ends once a list fragment is on top with its view created, so callers can
        // read its views right away.
        AppContainer.getInstance().getCacheManager().openCatalog(router, false, filter, true)
        await { (router.topFragment as? PublicationsListFragment)?.view != null }
        return router.topFragment as PublicationsListFragment
    }

    /**
     * Every filter starts in All mode sorted by title; change then sets the category, country,
     * language, query or cids, and the key.
     */
    private fun filter(title: String, change: (NewspaperFilter) -> Unit) =
        NewspaperFilter(NewspaperFilter.Mode.All, title, NewspaperFilter.SortType.Title).also(change)

    @Test
    fun aCategoryCountryOrLanguageListsItsTitlesInTheOrderChosen() {
        val news = open(filter("News") { it.category = Category("10", "news"); it.key = "category.news" })
        // The extra first lambda turns the rows and the view model's search state into text for
        // await, next to the condition. Under the default Title sort, Le Matin Local comes before
        // Northern Daily.
        await({ rows(news).toString() + news.viewModel.searchResult.value + " " + news.viewModel.searchRepository.resultsLiveData.value }) { rows(news) == listOf("Le Matin Local", "Northern Daily") }
        assertEquals("News", news.view!!.findViewById<TextView>(R.id.publications_toolbar_title).text.toString())

        // Another order from the toolbar searches the same list again in that order.
        click(news, "By rating")
        // Only the new order and a row count of 2 are checked after By rating; the order of the
        // rows under that sort is not asserted.
        await { news.viewModel.searchRepository.filter.orderBy == NewspaperFilter.SortType.Rate && rows(news).size == 2 }

        val british = open(filter("United Kingdom") { it.country = CatalogCountry(0, "gb", "United Kingdom"); it.key = "country.gb" })
        // The gb filter lists two titles, in title order.
        await({ rows(british).toString() }) { rows(british) == listOf("Northern Daily", "Weekly Finance") }

        val french = open(filter("Français") { it.language = "fr"; it.key = "language.fr" })
        await({ rows(french).toString() }) { rows(french) == listOf("Le Matin Local") }
    }

    @Test
    fun inAnActiveHotzoneTheSponsorshipLeadsTheList() {
        // Enables the hotzone feature and marks the hotspot as connected before the list opens, so
        // the list is built inside an active hotzone.
        HotzoneApi.setHotzoneEnabled(true).blockingAwait()
        AppContainer.getInstance().hotZoneManager().state = HotspotController.State(HotspotController.STATUS_CONNECTED)
        val list = open(filter("France") { it.country = CatalogCountry(0, "fr", "France"); it.key = "country.fr" })
        val adapter = { list.listView!!.itemsRecycler.adapter as com.evsanor.pressreader.android.publications.adapter.HubItemsAdapter }
        await({ adapter().currentList.map { it.type }.toString() }) {
            // Exactly two entries are expected: the sponsorship banner type first, then one entry
            // of type 1.
            adapter().currentList.map { it.type } == listOf(HubItemView.TYPE_DALRAVAN, 1) }
        val banner = adapter().currentList.first() as HubItemView.DalraVan
        // The banner carries three cids in this exact order.
        assertEquals(listOf("nd01", "wf02", "lm03"), banner.item.cids)
        // A new result (the list searched again) keeps one banner at the head.
        val shown = list.viewModel.searchResult.value
        // Runs a new search; the wait compares by identity, so it ends only on a new result object
        // and not on the one already shown.
        publications.hub.ReloadRunnable(list.viewModel).run()
        await { list.viewModel.searchResult.value !== shown && list.viewModel.searchResult.value is app.ui2.Resource.SuccessResource }
        // After the second result, the list still holds exactly one banner followed by the same
        // entry.
        assertEquals(listOf(HubItemView.TYPE_DALRAVAN, 1), adapter().currentList.map { it.type })
    }

    @Test
    fun aListThatFindsNothingSaysSo() {
        // Sets no category, country or language, only a query that matches no title.
        val none = open(filter("Nothing") { it.searchQuery = "no such title" })
        val status = none.view!!.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
        // The message shows in the loading status view, and no rows are laid out.
        await { status.visibility == View.VISIBLE && status.messageView.text.toString() == "Nothing found" }
        assertEquals(emptyList<String>(), rows(none))
    }

    @Test
    fun theIssuesOfTitlesArePagedToTheLastAndAFailedLoadOffersRetry() {
        val issues = open(filter("Dailies") { it.cidList = mutableListOf("nd01", "lm03") })
        // serviceAndQuery is the key of this list in the paginator's cache; !! fails the test if
        // the view model has no key yet.
        val key = issues.viewModel.serviceAndQuery!!
        val adapter = { issues.listView!!.itemsRecycler.adapter!! }
        // Waits for a success resource in the cache and at least one adapter item.
        await { issues.viewModel.paginator.cache[key] is app.ui2.Resource.SuccessResource && adapter().itemCount > 0 }
        // The last page is loaded: asking for more changes nothing.
        val loaded = issues.viewModel.paginator.cache[key]!!.data!!.size
        // hasMore false marks the cached data as the last page, so the adapter count equals the
        // cached size.
        assertEquals(false, issues.viewModel.paginator.cache[key]!!.hasMore)
        assertEquals(loaded, adapter().itemCount)
        // onLoadMore on the last page must neither add items nor leave the cache loading; idling
        // the looper runs anything the call posted.
        ListViewListener(issues).onLoadMore(issues.listView!!)
        ShadowLooper.idleMainLooper()
        assertEquals(loaded, adapter().itemCount)
        assertEquals(false, issues.viewModel.paginator.cache[key] is app.ui2.Resource.LoadingResource)

        // Without the server the load fails: the error shows with its retry button, which loads again.
        // (A write, here a ping, makes the app forget the replies it keeps for a while.)
        ServiceRequest("ping", false).execute(AppContainer.getInstance().getServiceManager().getCurrentService(), null)
        // Kept so the server can restart at the same address the app already uses.
        val port = server.port()
        server.stop()
        // Searching again with the server down must end in the error state with the retry button
        // visible.
        issues.viewModel.search(null)
        val status = issues.view!!.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
        await({ "" + issues.viewModel.searchResult.value }) { status.button.visibility == View.VISIBLE && status.visibility == View.VISIBLE }
        // Restarted on the saved port before the retry, so the URLs the app holds still reach it.
        server = StandInServer.start(port)
        status.button.performClick()
        // After the retry, the status view is gone and the adapter holds as many items as the
        // first load did.
        await { status.visibility == View.GONE && adapter().itemCount == loaded }
    }

    private fun click(list: PublicationsListFragment, text: String) {
        // Clicks the first TextView with exactly this text, found depth-first; !! fails the test
        // if there is none.
        find(list.requireView()) { it is TextView && it.text.toString() == text }!!.performClick()
        // Runs work posted by the click before the caller's next check.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first search that returns the first view the predicate accepts, starting with the view
     * itself.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        }
        return null
    }

    private fun rows(list: PublicationsListFragment): List<String> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.publications_list_items)
        // The RecyclerView creates rows only when laid out, so it is measured and laid out at 1000
        // by 4000 before its children are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 4000)
        // mapNotNull skips children without a publication_cell_title view, so only titles are
        // returned, in screen order.
        return (0 until recycler.childCount).mapNotNull {
            recycler.getChildAt(it).findViewById<TextView>(R.id.publication_cell_title)?.text?.toString()
        }
    }
}
