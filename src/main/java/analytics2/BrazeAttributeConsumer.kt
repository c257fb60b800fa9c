/*
 * Copies the hotspot id and category into custom attributes of the current Braze user each time
 * the hotspot listener fires, writing "0" when either value is null or empty.
 */
package analytics2

import android.util.Pair
import hotspot.HotspotInfo
import hotspot.HotspotController as HotzoneController

class BrazeAttributeConsumer(val owner: BrazeEventTracker) : HotzoneController.Listener {
    override fun accept(hotspotAndStatus: Any?) {

        // The payload must be an android.util.Pair whose first element is a HotspotInfo, otherwise
        // these casts throw ClassCastException. The second element is not read.
        val pair = hotspotAndStatus as Pair<*, *>
        val hotspotInfo = pair.first as HotspotInfo
        // When Braze has no current user, no attribute is set.
        owner.braze.currentUser?.apply {
            val hotspot = hotspotInfo.hotspotId.let { if (it.isNullOrEmpty()) "0" else it }
            val category =
                hotspotInfo.hotspotCategory.let { if (it.isNullOrEmpty()) "0" else it }

            setCustomUserAttribute("HotspotID", hotspot)
            setCustomUserAttribute("HotspotCategory", category)
        }
    }
}
