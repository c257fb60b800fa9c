/*
 * Reads the device advertising ID and its limit-ad-tracking flag and gives both to the tracker's
 * braze client.
 */
package analytics2

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

internal class AdvertisingIdTask(
    private val container: BrazeEventTracker
) : Callable<Unit> {

    override fun call() {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(container.context)
            var str: String? = advertisingIdInfo.getId()
            // A null ID becomes an empty string, so setGoogleAdvertisingId always receives a
            // non-null value.
            if (str == null) {
                str = ""
            }
            container.braze.setGoogleAdvertisingId(str, advertisingIdInfo.isLimitAdTrackingEnabled)
    }
}
