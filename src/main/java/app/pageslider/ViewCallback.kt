/*
 * Consumer that routes each received value by kind. Kind 0 applies a preview entry image to a page
 * slider page view. Any other kind feeds action events to a feed presenter, which may first switch
 * an idle poller to active polling.
 */
package app.pageslider

import actions.ActionEvent
import actions.PlayAction
import android.os.Handler
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import feed.FeedPresenter
import io.reactivex.functions.Consumer
import polling.Idle
import polling.Polling

class ViewCallback(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> PageSliderPageView.applyImage(target as PageSliderPageView, t as PageSliderController.PreviewEntry)
            else -> {
                val handler = target as FeedPresenter
                val evt = t as ActionEvent
                // Play actions are dropped entirely, so they neither restart polling nor reach
                // handle.
                if (evt.kind != PlayAction) {
                    val store = handler.store
                    // Polling is restarted only when a store exists and is not active. With a null
                    // store the event is still handled.
                    if (store != null && !store.isActive) {
                        val poller = handler.poller
                        // Switch an idle poller over to active polling
                        if (poller is Idle) {
                            poller?.cancel()
                            // The new poller is built around the presenter's PollingCallback, and
                            // refresh(false) is called only after the swap.
                            handler.poller = Polling(Handler(handler.PollingCallback()))
                            handler.refresh(false)
                        }
                    }
                    handler.handle(evt.value)
                }
            }
        }
    }
}
