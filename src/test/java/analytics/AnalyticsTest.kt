/*
 * Robolectric tests of the analytics layer. Each test points the app's "Productive" server path at
 * a StandInServer started before it. It then drives calls through AppContainer's trackers, or
 * through a tracker it builds itself, and uses settle to let pending server work finish. Last, it
 * reads what each vendor class recorded: Google Analytics hits, comScore events, Firebase events,
 * Braze custom events and Spoor sends. Teardown drains the main looper before it clears the
 * registered catalogs and stops the server.
 */
package analytics

import analytics.AnalyticsTracker.ProductType
import analytics.AnalyticsTracker.PurchaseItem
import analytics2.BrazeEventTracker
import analytics3.EventFilter
import analytics3.EventLogger
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppComponentHolder
import app.di.AppContainer
import appmodule.HomeActivity
import article.media.Article
import article.media.Issue
import article.media.TextLine
import bridge.ConnectorCallback
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.outgoing.BrazeProperties
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfiguration
import com.evsanor.pressreader.android.publications.model.HubItem
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import host.settle
import issues.LocalIssueItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import spoor.Spoor
import tracking.UserAnalytics

/** The app's analytics: one call on its tracker reaches every tracker registered at start. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private lateinit var server: StandInServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // Requests the app sends for the "Productive" environment go to this server.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        // Runs the queued main-thread tasks first, so they finish while the catalogs and server
        // they may use still exist.
        ShadowLooper.idleMainLooper()
        // The catalogs are held through the class, not the test instance, so clearing them keeps
        // one test's catalogs out of the next.
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun oneCallReachesEveryVendorThroughItsTracker() {
        // setup() takes the activity through create, start and resume, so the container and its
        // trackers exist before the test reads them.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val container = AppContainer.getInstance()
        // The device registers: the trackers that follow the user take the new service's user.
        container.getEditions().activateDefaultService()
        // Waits for the registration's server work; without it getCurrentService may still be null
        // and the !! fails the test.
        settle(server)
        val service = container.getServiceManager().getCurrentService()!!
        val tracker = container.analyticsTracker
        // The slug is what comScore's screen_name is checked against, and the headline is what
        // Braze's PR_Article_Text is checked against.
        val article = Article().apply { slug = "harbour-bridge-reopens"; headline = TextLine("Harbour bridge reopens") }

        container.analytics.trackHubOpened(activity)
        container.analytics.trackOnboardingStarted(activity)
        tracker.logPurchaseStarted(activity)
        // The 4.99 price must come out as the string "4.99", both in comScore's add_to_cart value
        // and in Braze's PR_Payment_Selected price.
        tracker.logPurchaseCompleted(PurchaseItem("sub-1", "Monthly", ProductType.Subscription, 4.99, "USD", amount = 4.99, isPremium = true), null)
        tracker.trackArticleOpened(activity, article)
        // Page 3 is expected to appear as the Google Analytics screen
        // "/pressreader/read/section//page/3".
        tracker.logNewspaperOpened(LocalIssueItem("nd01", 1).apply { title = "Northern Daily"; setCurrentPage(3) })
        settle(server)

        // &cd is the screen-name field of a Google Analytics hit.
        val screens = Tracker.sentHits.map { it["&cd"] }
        // containsAll ignores order and any extra screens.
        assertTrue(screens.toString(), screens.containsAll(listOf("screen_home_latest_issues",
            "screen_explore_supplement_screen", "screen_home_latest_news", "/pressreader/read/section//page/3")))
        val comScore = com.comscore.Analytics.hiddenEvents
        // orEmpty: a service without a user id is expected as an empty userid in comScore.
        assertTrue(comScore.any { it["screen_name"] == "harbour-bridge-reopens" && it["userid"] == service.userId.orEmpty() })
        assertTrue(comScore.any { it["name"] == "add_to_cart" && it["item_id"] == "sub-1" && it["value"] == "4.99" })
        val firebase = FirebaseAnalytics.getInstance(context)
        assertTrue(firebase.events.any { it[0] == "screen_view" && (it[1] as android.os.Bundle).getString("screen_name") == "screen_explore_supplement_screen" })
        assertEquals(service.userId, firebase.userId)
        // associate keeps the last event for each name, so a name logged twice is checked by its
        // latest properties.
        val braze = Braze.getInstance(context).customEvents.associate { it[0] to (it[1] as BrazeProperties?)?.properties }
        assertEquals("4.99", braze["PR_Payment_Selected"]!!["price"])
        assertEquals("Harbour bridge reopens", braze["PR_Article_Text"]!!["headline"])
        // first() throws when no replica page view was sent, which fails the test.
        val pageView = Spoor.getInstance().sent.map { it[1] }.first { it.contains("\"screen\":\"replica\"") }
        assertTrue(pageView, pageView.contains("\"app\":\"ePaper Android app\"") && pageView.contains("\"spoorId\":\"${Spoor.getInstance().spoorId}\""))
        // UserAnalytics gets the service id as text, while Firebase above gets the service's user
        // id.
        assertEquals(service.id.toString(), UserAnalytics.userName)
    }

    @Test
    fun aPublicationsCustomProfileReportsThePagesReadToItsOwnAddresses() {
        val container = AppContainer.getInstance()
        container.getEditions().activateDefaultService()
        settle(server)

        // Only Northern Daily has a profile on the server, and it tracks page views.
        container.customProfileTracker().trackPageView(3, Issue("nd0120240501", "Northern Daily"))
        // Weekly Finance's page view must send nothing.
        container.customProfileTracker().trackPageView(1, Issue("wf0220240501", "Weekly Finance"))
        settle(server)

        val hits = server.data().list("profileHits").map { hit -> hit.asJsonObject.entrySet().associate { it.key to it.value.asString } }
        // The whole list must equal this single hit, so any extra hit fails the test.
        assertEquals(listOf(mapOf("profile" to "nd-readers", "event" to "page", "cid" to "nd01", "page" to "3")), hits)
    }

    @Test
    fun brazesCaptionedImageCardsBecomeTheHubsBanners() {
        val braze = Braze.getInstance(context)
        braze.addContentCard(CaptionedImageCard("c1", "Weekend offer", "Half price", "https://example.com/offer", "example.com", "https://example.com/offer.png"))
        // A plain Card, not a captioned image card; the expected banners hold only c1, so c2 must
        // not appear.
        braze.addContentCard(Card("c2"))

        // The core component's store asks Braze for its cards when it is built.
        val store = AppComponentHolder.holder.brazeCardsStore()

        assertEquals(listOf(HubItem.BrazeBanner("c1", "Weekend offer", "Half price", "https://example.com/offer", "example.com", "https://example.com/offer.png")),
            store.cardsFlow.value.map { store.mapper.convert(it) })
    }

    @Test
    fun theConnectorsFilterPassesOnItsAllowedEventsAndItsLoggerAllButTheReservedOnes() {
        val firebase = FirebaseAnalytics.getInstance(context)
        val messages = ArrayList<Pair<Int, String?>>()
        val callback = ConnectorCallback { id, extras -> messages.add(id to (extras.getString("events") ?: extras.getString("name"))) }
        // Only PR_All_Payment_Options is allowed through the filter.
        EventFilter(firebase, callback).allowedEvents.add("PR_All_Payment_Options")
        EventLogger(firebase, callback)

        AppContainer.getInstance().analyticsTracker.logAllPaymentOptionsShown()
        AppContainer.getInstance().analyticsTracker.logSearchQuery("harbour")
        firebase.logEvent("session_start", null)

        // A message with id 2 is expected only for the allowed event, while id 3 is expected for
        // both tracker calls, the search query coming out as PR_Main_Menu. session_start must give
        // no message at all.
        assertEquals(listOf(2 to "PR_All_Payment_Options", 3 to "PR_All_Payment_Options", 3 to "PR_Main_Menu"), messages)
    }

    @Test
    fun aServiceTheConfigurationTurnsOffGetsOnlyTheEventsItTurnsOn() {
        val container = AppContainer.getInstance()
        // Braze is off for this service, with only PR_Paid turned back on, so the review prompt
        // logs nothing and the purchase logs PR_Paid.
        val configuration = AnalyticsConfiguration.fromJson("""{"braze": {"enabled": false, "events": {"PR_Paid": {"enabled": true}}}}""")
        val braze = BrazeEventTracker(context, container.serviceManager, container.hotspotController, configuration, container.appConfiguration)
        val events = Braze.getInstance(context).customEvents
        // The Braze instance's list of custom events is cleared, so events logged earlier do not
        // count here.
        events.clear()

        braze.logReviewPrompted()
        braze.logPurchase(4.99, "USD")

        assertEquals(listOf("PR_Paid"), events.map { it[0] })
    }
}
