package com.evsanor.pressreader.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.di2.AppInitializer
import app.paymentparams.TrackingParams
import appmodule.HomeActivity
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import navigation.AppComponentProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import server.StandInServer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * What the reader tests share: the stand-in as the app's server, a registered device whose
 * catalog is loaded, the home screen, and the user's gestures.
 */
object ReaderHost {
    lateinit var server: StandInServer
    private val launched = mutableListOf<ActivityController<NewspaperView>>()

    /** Starts the stand-in, registers the device and loads its catalog as a start does. */
    fun start() {
        // Each test is a new device and process: the app reads the screen's metrics at start.
        ScreenUtils.initDisplayMetrics(RuntimeEnvironment.getApplication())
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        val service = AppContainer.getInstance().getEditions().activateDefaultService()
        AppInitializer(RuntimeEnvironment.getApplication(), TrackingParams())
        val catalog = CatalogRegistry.catalogs.get(service.id)!!
        val end = System.currentTimeMillis() + 20_000
        while (catalog.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(catalog.loadFailed)
    }

    fun stop() {
        // The readers end with the test, so that none hears the next test's events.
        launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        launched.clear()
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    /** The device's active network: Wi-Fi, or mobile data. */
    fun network(wifi: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    fun day(date: String) = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settle() }

    /** Asks the navigator for the issue, as a publication or home card does, from the home screen. */
    fun order(home: HomeActivity, cid: String, date: String) {
        AppContainer.getInstance().getCacheManager().openIssue(AppComponentProvider.getMainRouter(home), cid, day(date))
    }

    /** The activity the screen started, once started (the order and download run meanwhile). */
    fun awaitStarted(from: android.app.Activity): Intent? {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            settle(1)
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Runs the reader the intent names, as the system would, and lets it settle. */
    fun launch(intent: Intent?): ActivityController<NewspaperView> {
        assertNotNull(intent)
        return Robolectric.buildActivity(NewspaperView::class.java, intent).setup().also { launched += it; settle() }
    }

    /** Opens the issue from the home screen on Wi-Fi and returns its reader. */
    fun open(cid: String, date: String): ActivityController<NewspaperView> {
        network(true)
        val home = home()
        order(home, cid, date)
        return launch(awaitStarted(home))
    }

    /** Lets the main thread and the app's background work run for rounds of 50 ms. */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            ShadowLooper.idleMainLooper()
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** A finger drags across the view's middle, to the left (dir -1) or to the right (1). */
    fun swipe(v: View, dir: Int) {
        val t = SystemClock.uptimeMillis()
        val y = v.height / 2f
        val x0 = v.width * (if (dir < 0) 0.85f else 0.15f)
        val x1 = v.width * (if (dir < 0) 0.15f else 0.85f)
        // Slowly, and held still before the finger lifts, so that nothing flings on.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
        for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0))
        for (i in 1..5) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 + i * 50, MotionEvent.ACTION_MOVE, x1, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x1, y, 0))
        settle()
    }

    /** A finger taps the view at (x, y) in its own coordinates. */
    fun tap(v: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    /** The dialog showing last, as an AppCompat alert. */
    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
}
