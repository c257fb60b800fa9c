package hotspot

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks whether the device is at a sponsored hotspot. Until a hotspot check succeeds the state
 * is [STATUS_NONE], so no hotspot access is granted.
 */
class HotspotController(val context: Context) {

    /** One hotspot state; status is one of the STATUS_ values. */
    class State(@JvmField val status: Int) {
        fun isConnected(): Boolean = status == STATUS_CONNECTED
    }

    /** Told when the hotzone state changes, in either form. */
    interface Listener {
        fun onHotzoneChanged(state: State) {}
        /** The change as an android.util.Pair of the current [hotspot] and the new state. */
        fun accept(hotspotAndStatus: Any?) {}
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @Volatile
    var state: State = State(STATUS_NONE)
        set(value) {
            field = value
            listeners.forEach {
                it.onHotzoneChanged(value)
                it.accept(android.util.Pair(hotspot, value))
            }
        }

    /** The hotspot that sponsors the offered PDFs and its industry; both empty while none is known. */
    class SponsorPdfState(@JvmField val hotspotId: String = "", @JvmField val industry: String = "")

    /** The hotspot the device is at (none until a hotspot check finds one); [hotzone] is the same. */
    @Volatile
    var hotspot: HotspotInfo = HotspotInfo()
    val hotzone: HotspotInfo get() = hotspot

    @Volatile
    var sponsorPdfState: SponsorPdfState = SponsorPdfState()

    /**
     * Asks the user for the location permission the hotspot check needs; the callback, when given,
     * runs once the request has been made.
     */
    fun requestLocation(activity: Activity, callback: Runnable?) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_LOCATION
        )
        callback?.run()
    }

    companion object {
        const val STATUS_NONE = 0
        const val STATUS_CONNECTED = 1
        /** The hotspot check waits for the location permission (callers test status == 5). */
        const val STATUS_LOCATION_REQUIRED = 5
        const val REQUEST_LOCATION = 5001
    }
}
