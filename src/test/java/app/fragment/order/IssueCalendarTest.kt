/*
 * Opens a title's issue calendar from the home screen through the details screen's more menu, on a
 * local StandInServer, and checks the issue dates it marks, the picked issue and the subscribe,
 * download and listen buttons. Setup points the "Productive" server path at the server, sets
 * SubscriptionManager's static parts from this test's container, and makes Robolectric answer
 * binds to DownloadService. Every step that causes network or looper work is followed by
 * settle(server) before the screen is read. Teardown idles the main looper, clears the catalog
 * registry and stops the server.
 */
package app.fragment.order

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.home.HomeFragment
import app.pager.PublicationDetailsFragment
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.view.CalendarView
import host.settle
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A title's issue calendar, opened from its details' more menu, on the stand-in's issue dates. */
@RunWith(RobolectricTestRunner::class)
class IssueCalendarTest {
    private lateinit var server: StandInServer

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        // From here on the app's requests for the "Productive" server go to this server's base
        // URL.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        // SubscriptionManager keeps the container's parts in static fields, set once per class loader:
        // each test's app gets its own.
        app.subscription.SubscriptionManager.dao = app.subscription.SubscriptionDao(AppContainer.getInstance().databaseHelper)
        app.subscription.SubscriptionManager.serviceManager = AppContainer.getInstance().getServiceManager()
        app.subscription.SubscriptionManager.settings = AppContainer.getInstance().getSettings()
        // The host's part in a bind: the issue screen's presenter binds the app's download service.
        val app = RuntimeEnvironment.getApplication()
        // Robolectric performs no real service binding; this maps DownloadService's ComponentName
        // to the binder returned by onBind of a service Robolectric creates, so bindService calls
        // for that component receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            Robolectric.setupService(DownloadService::class.java).onBind(Intent()))
    }

    @After
    fun stop() {
        // Runs main-thread work still queued before the registry is cleared and the server stops.
        ShadowLooper.idleMainLooper()
        // catalogs lives on CatalogRegistry itself, so without clearing it the next test would
        // find this test's catalog.
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun theCalendarShowsTheIssueDatesAndAPickedDateSelectsThatIssue() {
        val service = AppContainer.getInstance().getEditions().activateDefaultService()
        // Builds the default service's catalog; the settle after it lets it load from the server
        // before the launcher starts.
        CatalogRegistry.getOrCreate(service, true)
        settle(server)
        // Marks storage as accepted, so the launcher does not stop at the question of where
        // downloads may be stored.
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val router = AppComponentProvider.getMainRouter(activity)!!
        settle(server)
        val home = router.topFragment as HomeFragment
        // Opens the title's details directly through the page controller, with no tap on a cell.
        home.pageController.openPublication(home.dialogRouter, "wf02", null)
        settle(server)
        val details = router.topFragment as PublicationDetailsFragment
        details.moreButton!!.performClick()
        // The item is looked up in the popup's content view, as a popup window is not part of the
        // fragment's view tree.
        details.morePopup!!.contentView.findViewById<View>(R.id.publication_menu_by_date).performClick()
        settle(server)

        val screen = router.topFragment as OemOrderFragment
        val root = screen.requireView()
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Weekly Finance", toolbar.title.toString())
        val calendar = root.findViewById<CalendarView>(R.id.calendar_view)
        assertEquals(View.VISIBLE, calendar.visibility)
        // The newest issue's month first, with its day selected; the month before holds the other issue.
        assertEquals(listOf("2024-05-03"), issueDays(shownMonth(calendar)).map { day(it.tag as Date) })
        // shownMonth reads the switcher's current view, so the month shown after the click is the
        // one read.
        calendar.findViewById<View>(R.id.order_but_prev).performClick()
        val april = issueDays(shownMonth(calendar))
        assertEquals(listOf("2024-04-26"), april.map { day(it.tag as Date) })

        // single() also asserts that April has exactly one enabled issue day.
        april.single().performClick()
        settle(server)
        assertEquals("2024-04-26", day(screen.viewModel.result.dateInfo.date!!))
        assertEquals(day(screen.viewModel.selectedIssueDate.value!!.date!!), "2024-04-26")
        // The toolbar subtitle follows the view model's formatted issue date, now for the picked
        // day.
        assertEquals(screen.viewModel.formatIssueDate(), toolbar.subtitle.toString())

        // The subscribe switch places the title's auto-delivery order (Weekly Finance is free), and cancels it.
        val subscribe = root.findViewById<android.widget.CompoundButton>(R.id.order_cb_subscribe)
        subscribe.performClick()
        settle(server)
        // The server's "orders" list holds one entry per order with its "cid"; one click adds the
        // wf02 order, the second leaves the list empty.
        assertEquals(listOf("wf02"), server.data().list("orders").map { it.asJsonObject["cid"].asString })
        subscribe.performClick()
        settle(server)
        assertEquals(0, server.data().list("orders").size())

        // The download button takes the picked issue into the library and downloads it.
        val date = screen.viewModel.result.dateInfo.date
        // Not in the library before the click, so finding it afterwards shows the button added it.
        assertEquals(null, AppContainer.getInstance().accountManager.findIssue("wf02", date))
        root.findViewById<View>(R.id.order_download_progress).performClick()
        settle(server)
        // Compared with true rather than dereferenced, so a missing issue fails the assertion as
        // null instead of throwing.
        assertEquals(true, AppContainer.getInstance().accountManager.findIssue("wf02", date)?.isDownloaded())

        // The listen button opens the radio for the screen's issue.
        root.findViewById<View>(R.id.toolbar_listen).performClick()
        settle(server)
        // The radio is added to the activity's fragment manager under the tag "radio", not through
        // the router; its "issue_date" argument carries the picked day as yyyyMMdd.
        val radio = activity.supportFragmentManager.findFragmentByTag("radio")!!
        assertEquals("20240426", radio.requireArguments().getString("issue_date"))
    }

    private fun shownMonth(calendar: CalendarView): View =
        calendar.findViewById<android.widget.ViewSwitcher>(R.id.order_calendar_switcher).currentView

    /**
     * Walks the view tree depth first: an enabled TextView tagged with a Date is an issue day, a
     * ViewGroup contributes its children's days in child order, anything else nothing; disabled
     * day cells are left out.
     */
    private fun issueDays(view: View): List<TextView> = when {
        view is TextView && view.tag is Date && view.isEnabled -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { issueDays(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Locale.US keeps the digits and pattern independent of the device's default locale.
     */
    private fun day(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
