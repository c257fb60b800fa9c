/*
 * Hotzone listener expecting an android Pair whose first element is a HotzoneStatus; it reports
 * the status to the hub at once, then queues a SelectionPostTask with the pair on the main thread
 * handler.
 */
package publications.hub

import android.os.Handler
import android.util.Pair
import hotzone.HotzoneMonitor
import status.HotzoneStatus
import threads.MainThread

class PairConsumer(private val hub: PublicationsHubViewModel) : HotzoneMonitor.Listener {
    override fun accept(obj: Any?) {
        val pair = obj as Pair<*, *>
        hub.sendAction(PublicationsHubViewModel.HubAction.HotzoneStatusChanged(pair.first as HotzoneStatus))
        val handler: Handler = MainThread.getHandler()
        handler.post(SelectionPostTask(hub, pair))
    }
}
