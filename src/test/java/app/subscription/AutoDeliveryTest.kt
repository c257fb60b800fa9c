package app.subscription

import app.articledetails.ReaderHost
import app.di.AppContainer
import app.ui2.Resource
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Auto-delivery orders of the registered device against the stand-in: refreshAsync places one
 * (create-order2) and the sync (get-subscriptions) stores it; cancelOrder removes it (delete-order).
 */
@RunWith(RobolectricTestRunner::class)
class AutoDeliveryTest {
    private val host = ReaderHost()

    @Before
    fun pointTheOrdersAtThisApp() {
        // SubscriptionManager keeps the container's parts in static fields, set once per class loader:
        // each test's app gets its own.
        app.subscription.SubscriptionManager.dao = app.subscription.SubscriptionDao(AppContainer.getInstance().databaseHelper)
        app.subscription.SubscriptionManager.serviceManager = AppContainer.getInstance().getServiceManager()
        app.subscription.SubscriptionManager.settings = AppContainer.getInstance().getSettings()
    }

    @After
    fun stop() = host.stop()

    /** Runs refreshAsync and waits for its callback: null on success, else the error message. */
    private fun refresh(cid: String, add: Boolean): String? {
        var outcome: String? = "none"
        SubscriptionManager.refreshAsync(cid, false, add, false, host.currentService(), object : SubscriptionManager.SyncCallback {
            override fun onError(message: String) { outcome = message }
            override fun onSuccess() { outcome = null }
        })
        val end = System.currentTimeMillis() + 20_000
        while (outcome == "none" && System.currentTimeMillis() < end) host.idle()
        host.idle()
        return outcome
    }

    private fun serverOrders() = host.server.data().list("orders").map { it.asJsonObject["cid"].asString }

    @Test
    fun anOrderIsPlacedSyncedAndCancelledOnlyForATitleTheDeviceMayRead() {
        // Northern Daily is paid and the device has no access: the stand-in refuses the order.
        assertEquals("Failed", refresh("nd01", true))
        assertEquals(emptyList<String>(), serverOrders())
        assertFalse(AppContainer.getInstance().getSettings().isAutoDeliveryEnabled())

        // Weekly Finance is free: the order is placed, synced into the table and published.
        assertEquals(null, refresh("wf02", true))
        assertEquals(listOf("wf02"), serverOrders())
        val item = SubscriptionManager.findSubscription("wf02", host.currentService())!!
        assertEquals("Weekly Finance", item.title)
        assertTrue(AppContainer.getInstance().getSettings().isAutoDeliveryEnabled())
        val published = SubscriptionManager.subject.value as Resource.SuccessResource
        assertEquals(listOf("wf02"), published.data.map { it.cid })

        // Cancelling (with its supplements) deletes the order on the stand-in and re-syncs.
        assertTrue(SubscriptionManager.cancelOrder(item, true, false))
        host.idle()
        assertEquals(emptyList<String>(), serverOrders())
        assertEquals(emptyList<Any>(), SubscriptionManager.loadSubscriptions())
        assertFalse(AppContainer.getInstance().getSettings().isAutoDeliveryEnabled())
    }
}
