/*
 * Exercises the home screen's feed against a local StandInServer: paging under day headers, pull
 * to refresh, the saved-token cache, empty and unreachable feeds, and which feed the configuration
 * picks. Setup points the "Productive" server path at a fresh server, activates the default
 * service and accepts storage; each test then builds HomeActivity, mostly through start(), and
 * reads rows from HomeFragment's adapter. The file's own settle is its one wait: it pumps the main
 * looper until the condition, an idle looper and a server quiet for 300 ms all hold, or 30 seconds
 * pass. Teardown idles the main looper, clears the static catalog registry and stops the server.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.feed.items.EmptyFeedItem
import appmodule.HomeActivity
import article.media.Article
import cards.ArticleBlock
import cards.CardContent
import cards.EndOfFeedItem
import cards.SectionContinueBlock
import cards.SectionHeaderBlock
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service.ActivationType
import com.google.gson.JsonObject
import feed.BookmarksFeed
import feed.CachedFeed
import feed.FeedRegistry
import feed.LatestNewsFeed
import feed.SocialProfileFeed
import feed.TopNewsFeed
import host.configuration
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** The home screen's feed, from the launcher with a registered device, on the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var server: StandInServer
    /**
     * Set by start(), or directly by the multi-collection test; home() and the row helpers read
     * it.
     */
    private lateinit var activity: HomeActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun registerTheDevice() {
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        AppContainer.getInstance().getEditions().activateDefaultService()
        StorageSettings(app).setAccepted(true)
    }

    @After
    fun stop() {
        // Runs queued main-thread work before the static catalogs are cleared and the server
        // stops.
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun theServiceFeedPagesToItsEndUnderDayHeadersAndPullToRefreshShowsItAgain() {
        // The server starts with 9 articles (a fresh feed shows 9 below); 15 more make 24, the
        // count the refresh waits for, and more than the 20 of the first page, so paging is
        // needed.
        addArticles(15)
        start()
        // Each catalog update reloads the feed; once a page has saved its token, a reload shows
        // the cached pages. Paging through the feed from the server starts with neither.
        AppContainer.getInstance().getSettings().saveToken(null)
        // With no token and no cache file, the reload has to fetch every page from the server.
        app.deleteFile("homefeed_cache")
        home().adapter!!.reload(false)
        settle { !home().adapter!!.isLoading }
        // The first row below the header rows is the newest day's header.
        assertEquals("3 May", (feedRows().first() as SectionHeaderBlock).label)
        assertEquals(20, articles(rows()).size)
        pageToTheEnd()

        val rows = rows()
        assertTrue(rows.last() is EndOfFeedItem)
        // Both sides are sorted, so the check is on which ids appear and how often, not on their
        // order.
        assertEquals(server.data().articles().map { it["id"].asString }.sorted(), articles(rows).map { it.getId() }.sorted())
        // Each day opens with its header; the section it closes gets its "more" row.
        assertEquals(listOf("3 May", "2 May", "1 May", "26 April"), rows.filterIsInstance<SectionHeaderBlock>().map { it.label })
        // The continue row of "3 May" sits directly above the "2 May" header.
        assertEquals(rows.indexOfFirst { it is SectionHeaderBlock && it.label == "2 May" } - 1,
            rows.indexOfFirst { it is SectionContinueBlock && it.section.name == "3 May" })

        // Sets isRefreshing as the gesture would and calls the listener directly; the wait ends
        // once the listener clears it and all 24 articles are back.
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).let { swipe ->
            swipe.isRefreshing = true
            RefreshListener(home()).onRefresh()
            settle { !swipe.isRefreshing && articles(rows()).size == 24 }
        }
        // The saved token is still good, so the feed comes back from its cache file.
        assertEquals("24", AppContainer.getInstance().getSettings().preferences.getString("last_home_feed_token", null))
        // rows was captured before the refresh, so the headers are compared before and after it.
        assertEquals(rows.filterIsInstance<SectionHeaderBlock>().map { it.label }, rows().filterIsInstance<SectionHeaderBlock>().map { it.label })
    }

    @Test
    fun aCardsTapOpensItsDetailsAndItsOtherTapReloadsTheArticleForASignedInUser() {
        // Marks the current service as activated by a registered user, the case the other tap's
        // reload is tested for.
        AppContainer.getInstance().getServiceManager().getCurrentService()!!.setActivationType(ActivationType.RegisteredUser)
        start()
        val home = home()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The visible children whose holder is an article card, so header and ad rows are skipped.
        fun cards() = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildViewHolder(it) is app.article.layout.ArticleFlowArticleViewHolder }
        settle { cards().isNotEmpty() }
        val card = cards().first()
        // Maps the card back to its adapter position; single() also asserts that row is an
        // article.
        val article = articles(listOf(home.adapter!!.items[list.getChildAdapterPosition(card)].content)).single()

        // The tap opens the article's details over the home screen.
        card.performClick()
        val router = AppComponentProvider.getMainRouter(activity)!!
        settle { router.topFragment is articledetails.ArticleDetailsFragment }
        assertEquals(article, (router.topFragment as articledetails.ArticleDetailsFragment).getPagerState().getCurrentArticle())

        // The listener's other tap loads the article again: it was edited on the server after the feed had loaded.
        server.data().article(article.getId()).addProperty("text", "A later text.")
        // The listener's other tap; the wait below ends once the reloaded text is in the article's
        // lines.
        home.onArticleTap(article, card)
        settle { article.textLines?.joinToString("") { it.text }?.contains("A later text.") == true }
        assertEquals("A later text.", article.textLines!!.joinToString("") { it.text })
    }

    @Test
    fun anEmptyServiceFeedShowsOnlyItsEnd() {
        // Empties every issue's articles on the server before the feed first loads.
        server.data().catalog.getAsJsonArray("issues").forEach { it.asJsonObject.add("articles", com.google.gson.JsonArray()) }
        start()
        // The message lists the rows' class names, so a failure shows what the feed held.
        assertTrue(feedRows().map { it?.javaClass?.simpleName }.toString(), feedRows().singleOrNull() is EndOfFeedItem)
    }

    @Test
    fun aTokenTheServerNoLongerKnowsDropsTheCacheAndLoadsTheFeedAfresh() {
        start()
        // Set after the start's own reloads, so that one reload meets the token.
        AppContainer.getInstance().getSettings().saveToken("from-an-older-feed")
        // An empty array as the cached feed; the server does not know the saved token, so the
        // reload drops it and fetches 9 articles, saves token "9" and rewrites the cache with 9
        // entries.
        app.openFileOutput("homefeed_cache", 0).use { it.write("[]".toByteArray()) }
        home().adapter!!.reload(false)
        settle { !home().adapter!!.isLoading }
        assertEquals(9, articles(rows()).size)
        assertEquals("9", AppContainer.getInstance().getSettings().preferences.getString("last_home_feed_token", null))
        assertEquals(9, com.google.gson.JsonParser.parseString(app.openFileInput("homefeed_cache").reader().readText()).asJsonArray.size())
    }

    @Test
    fun aFeedThatCannotReachTheServerStopsLoading() {
        start()
        AppContainer.getInstance().getSettings().saveToken(null)
        app.deleteFile("homefeed_cache")
        // Stopping the server first makes every request of the reload fail; the feed must still
        // stop loading and end with its end row.
        server.stop()
        home().adapter!!.reload(false)
        settle { !home().adapter!!.isLoading }
        assertFalse(home().adapter!!.isLoading)
        assertTrue(feedRows().toString(), feedRows().last() is EndOfFeedItem)
    }

    @Test
    fun theConfigurationChoosesTheHomeFeed() {
        // Each call sets the container's configurationProvider to a lazy configuration built from
        // only the given pairs and asks FeedRegistry's factory for a new feed.
        fun chosen(vararg settings: Pair<String, String>) =
            AppContainer.getInstance().let { it.configurationProvider = dagger.Lazy { configuration(*settings) }; FeedRegistry.factory.createFeed() }

        // With no settings the factory gives the top news feed.
        assertTrue(chosen() is TopNewsFeed)
        // With source "Custom", a collection id wins over a profile id: a cached bookmarks feed
        // for c2 under the key "collectionz_c2".
        val collection = chosen(SOURCE to "Custom", "config_home_feed_collection_id" to "c2", "config_home_feed_profile_id" to "5001")
        assertEquals("c2", ((collection as CachedFeed).feed as BookmarksFeed).collection!!.id)
        assertEquals("collectionz_c2", collection.key)
        assertEquals("5001", ((chosen(SOURCE to "Custom", "config_home_feed_profile_id" to "5001") as SocialProfileFeed).socialProfile.id))
        // Custom with neither id falls back to a cached latest-news feed.
        assertTrue((chosen(SOURCE to "Custom") as CachedFeed).feed is LatestNewsFeed)
    }

    @Test
    fun aCollectionAsTheHomeFeedListsItsArticlesAndAnEmptyOneSaysSo() {
        // Set before start(), so the launcher's home already uses collection c2's feed.
        AppContainer.getInstance().configurationProvider = dagger.Lazy {
            configuration(SOURCE to "Custom", "config_home_feed_collection_id" to "c2", "config_home_feed_profile_id" to "5001")
        }
        start()
        assertEquals(listOf("2001", "2002"), articles(rows()).map { it.getId() })
        pageToTheEnd()
        // Once paged to its end, a collection feed ends with EmptyFeedItem rather than
        // EndOfFeedItem.
        assertTrue(rows().last() is EmptyFeedItem)

        // Emptied on the server, the collection shows its empty state after a refresh.
        server.data().collection("c2").add("articles", com.google.gson.JsonArray())
        home().adapter!!.reload(false)
        settle { rows().isNotEmpty() && !home().adapter!!.isLoading }
        // The only row below the header rows is now the empty state.
        assertTrue(feedRows().toString(), feedRows().single() is EmptyFeedItem)
        assertNotNull(activity.findViewById(R.id.recycler_view))
    }

    @Test
    fun theLatestNewsAndASocialProfileAsTheHomeFeedListTheirArticlesToTheEnd() {
        AppContainer.getInstance().configurationProvider = dagger.Lazy { configuration(SOURCE to "Custom") }
        start()
        pageToTheEnd()
        // The latest-news feed lists every article on the server, newest "date" first.
        assertEquals(server.data().articles().sortedByDescending { it["date"].asString }.map { it["id"].asString }, articles(rows()).map { it.getId() })
        assertTrue(rows().last() is EmptyFeedItem)
        // Finishes the first activity before a second is built with the profile configuration.
        activity.finish()

        // A social profile's feed: the articles of its collections.
        AppContainer.getInstance().configurationProvider = dagger.Lazy { configuration(SOURCE to "Custom", "config_home_feed_profile_id" to "5001") }
        start()
        pageToTheEnd()
        // Profile 5001's collections in order: c1 with 1001, then c2 with 2001 and 2002.
        assertEquals(listOf("1001", "2001", "2002"), articles(rows()).map { it.getId() })
    }

    @Test
    fun theMultiCollectionHomeShowsATabPerCollectionAndKeepsTabAndPageInStep() {
        AppContainer.getInstance().configurationProvider = dagger.Lazy {
            // The MULTIPLE_RSS layout makes the home a MultipleRssHomeFragment with one tab per
            // collection of profile 5001.
            configuration("config_home_layout" to "MULTIPLE_RSS", "config_home_feed_profile_id" to "5001")
        }
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        settle { tabs.tabCount == 2 && pageArticles(pager).isNotEmpty() }
        val home = AppComponentProvider.getMainRouter(activity)!!.topFragment as MultipleRssHomeFragment
        // Tabs are titled after the profile's collections, c1 first and then c2.
        assertEquals(listOf("Saved for later", "Finance"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("1001"), pageArticles(pager))

        // Selecting tab 1 must move the pager to page 1 and the view model's selected collection
        // to c2.
        tabs.getTabAt(1)!!.select()
        settle { pageArticles(pager) == listOf("2001", "2002") }
        assertEquals(1, pager.currentItem)
        assertEquals("c2", home.mViewModel.selectedCollection!!.id)

        // A collection chosen elsewhere brings its tab back.
        val first = home.pagerAdapter.pageSets!![0]
        // Invokes the fragment-result listener directly, as a result of the "collections" request
        // carrying c1 under "SELECTED_COLLECTION"; tab and page must both go back to 0.
        SelectedCollectionResultListener(home).invoke("collections", android.os.Bundle().apply { putParcelable("SELECTED_COLLECTION", first) })
        settle { pager.currentItem == 0 }
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("c1", home.mViewModel.selectedCollection!!.id)
    }

    /** The article ids of the pager's current page. */
    private fun pageArticles(pager: androidx.viewpager.widget.ViewPager): List<String> {
        // Returns an empty list while the adapter is missing or empty, or the current page is not
        // a CollectionFeedFragment, so the wait's condition can poll without throwing before the
        // pager is ready.
        val page = (pager.adapter as? app.hub.feed.FeedPagerAdapter)?.takeIf { it.count > 0 }
            ?.instantiateItem(pager, pager.currentItem) as? app.hub.feed.CollectionFeedFragment ?: return emptyList()
        return articles(page.adapter?.items?.map { it.content } ?: emptyList()).map { it.getId() }
    }

    private fun start() {
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits until the home fragment's adapter has rows and has stopped loading.
        settle { (AppComponentProvider.getMainRouter(activity)?.topFragment as? HomeFragment)?.adapter?.let { !it.isLoading && it.items.isNotEmpty() } == true }
    }

    private fun home() = AppComponentProvider.getMainRouter(activity)!!.topFragment as HomeFragment

    private fun rows(): List<CardContent?> = home().adapter!!.items.map { it.content }

    /** The rows below the home screen's header rows (the publications and ad rows). */
    private fun feedRows(): List<CardContent?> = rows().drop(home().adapter!!.firstArticlePosition)

    /**
     * Keeps only the article rows, dropping headers, continue rows, footers and nulls.
     */
    private fun articles(rows: List<CardContent?>): List<Article> = rows.filterIsInstance<ArticleBlock>().map { it.article }

    /** Taps the feed's show-more row until the feed has no more pages. */
    private fun pageToTheEnd() {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A trailing FooterItem means more pages remain; each pass scrolls to the last row so the
        // show-more button is laid out, taps it and waits for the page to load.
        while (home().adapter!!.items.last() is flowitems.FooterItem) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            settle { list.findViewById<android.view.View>(R.id.show_more_button) != null }
            list.findViewById<android.view.View>(R.id.show_more_button).performClick()
            settle { !home().adapter!!.isLoading }
        }
    }

    /** Adds [n] articles of 26 April, the oldest day, to the stand-in's first issue of that day. */
    private fun addArticles(n: Int) {
        // first() throws if no issue is dated 2024-04-26.
        val issue = server.data().catalog.getAsJsonArray("issues").map { it.asJsonObject }.first { it["date"].asString == "2024-04-26" }
        repeat(n) { i ->
            issue.getAsJsonArray("articles").add(JsonObject().apply {
                // For n = 15 the ids run from "9010" to "9024", and the titles from "Market note
                // 1" to "Market note 15".
                addProperty("id", "90${10 + i}")
                addProperty("title", "Market note ${i + 1}")
                addProperty("page", 2)
                addProperty("section", "Markets")
                addProperty("text", "Note ${i + 1}.")
            })
        }
    }

    /** Runs the main looper until [done] holds, the looper is idle and the stand-in has been quiet a moment. */
    private fun settle(done: () -> Boolean) {
        // Capped at 30 seconds; on timeout it returns without failing, and the assertions after it
        // report the failure.
        val end = System.currentTimeMillis() + 30_000
        do {
            ShadowLooper.idleMainLooper()
            // Real time for the server's and the app's background threads to progress between
            // looper passes.
            Thread.sleep(50)
            // Lets a frame pass, so lists lay out their new rows.
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(20))
        } while (!(server.quietFor(300) && ShadowLooper.shadowMainLooper().isIdle && done()) && System.currentTimeMillis() < end)
    }

    private companion object {
        /**
         * The configuration key that picks the home feed's source.
         */
        const val SOURCE = "config_home_feed_source_type"
    }
}
