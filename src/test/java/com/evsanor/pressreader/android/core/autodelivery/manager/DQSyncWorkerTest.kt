package com.evsanor.pressreader.android.core.autodelivery.manager

import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.articledetails.ReaderHost
import app.di.AppContainer
import app.subscription.SubscriptionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The auto-delivery sync run by WorkManager: the device's order (placed on the stand-in) brings
 * its title's newest issue into the library, and the worker ends once that issue is downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class DQSyncWorkerTest {
    private val host = ReaderHost()

    @Before
    fun pointTheOrdersAtThisApp() {
        // refreshAsync uses these static fields, so all three must be set before it runs.
        SubscriptionManager.dao = app.subscription.SubscriptionDao(AppContainer.getInstance().databaseHelper)
        SubscriptionManager.serviceManager = AppContainer.getInstance().getServiceManager()
        SubscriptionManager.settings = AppContainer.getInstance().getSettings()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun theWorkerDownloadsTheNewestIssueOfTheDevicesOrder() {
        // "none" means no callback has come yet. onError stores the message and onSuccess stores
        // null, so the loop stops on either, and only null passes.
        var placed: String? = "none"
        SubscriptionManager.refreshAsync("wf02", false, true, false, host.currentService(), object : SubscriptionManager.SyncCallback {
            override fun onError(message: String) { placed = message }
            override fun onSuccess() { placed = null }
        })
        val until = System.currentTimeMillis() + 20_000
        while (placed == "none" && System.currentTimeMillis() < until) host.idle()
        assertEquals(null, placed)
        // The newest issue date comes from the title's section after the order sync; the library
        // must not hold that issue before the worker runs.
        val newest = AppContainer.getInstance().getBookmarkDao().findSection(host.currentService(), "wf02")!!.latestIssueDate
        assertEquals(null, AppContainer.getInstance().getAccountManager().findIssue("wf02", newest))

        val context = RuntimeEnvironment.getApplication()
        // WorkManager is initialized here with a default configuration before any getInstance
        // call.
        WorkManager.initialize(context, Configuration.Builder().build())
        val request = OneTimeWorkRequest.Builder(DQSyncWorker::class.java).build()
        WorkManager.getInstance(context).enqueue(request)
        val end = System.currentTimeMillis() + 60_000
        var state = WorkManager.getInstance(context).getWorkInfoById(request.id).get().state
        // Polls for up to 60 seconds, idling the host between reads; a state still unfinished at
        // the deadline fails the SUCCEEDED check.
        while (!state.isFinished && System.currentTimeMillis() < end) {
            host.idle()
            state = WorkManager.getInstance(context).getWorkInfoById(request.id).get().state
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val issue = AppContainer.getInstance().getAccountManager().findIssue("wf02", newest)
        assertNotNull(issue)
        assertTrue(issue!!.isDownloaded())
    }
}
