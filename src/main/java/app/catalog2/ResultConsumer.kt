/*
 * An Rx consumer whose kind decides how to read its target and result. Kind 1 updates a popup's
 * service after a payment state change, then drains the actions queued for that event. Kind 0
 * finishes a catalog load: it restarts if a reload was requested, and otherwise records the update
 * time and language and announces the new items. Any other kind closes a gift item's progress and
 * shows the error message as a toast.
 */
package app.catalog2

import android.widget.Toast
import app.article.layout.GiftViewHolder
import app.articledetails.SmartPopup
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.Catalog as CatalogLoader
import com.evsanor.pressreader.android.core.catalog.CatalogSection as NewspaperModel
import common.AppComponentProvider
import bus.EventBus
import events.LibraryChangedEvent
import events.PaymentState
import app.di.AppContainer as ServiceLocator
import io.reactivex.functions.Consumer
import java.util.ArrayDeque
import java.util.Date

class ResultConsumer(val kind: Int, val target: Any) : Consumer<Any> {
    override fun accept(result: Any) {
        // kind picks the handler: 0 catalog items loaded, 1 service update, otherwise a failed request
        when (kind) {
            1 -> {
                target as SmartPopup
                val result = result as PaymentState
                val previousService = result.previousService
                // The event's new service is taken only when its previous service matches the
                // popup's current one by name; otherwise the popup falls back to the service
                // manager's current service.
                if (previousService != null && previousService.name == target.service.name) {
                    target.service = result.service
                } else {
                    target.service = AppContainer.getInstance().getServiceManager().getCurrentService()
                }
                // run the actions that were waiting for this event
                val deque = target.eventQueue.queues[PaymentState::class.java] as ArrayDeque<*>?
                if (deque != null) {
                    // pop removes each action before running it, so each queued action runs at
                    // most once.
                    while (!deque.isEmpty()) {
                        (deque.pop() as Runnable).run()
                    }
                }
            }

            0 -> {
                target as CatalogLoader
                val result = result as List<NewspaperModel>
                // loading is cleared first so the reload below can start a fresh load.
                target.loading = false
                // A requested reload replaces this result, so the request is not cleared, no date
                // is saved and no event is posted.
                if (target.reloadRequested) {
                    target.reload()
                    return
                }
                target.request = null
                // Both keys include the service id, so each service keeps its own last update time
                // and language.
                ServiceLocator.getInstance().settings.preferences.edit()
                        .putLong("CatalogUpdateDate_${target.service.id}", Date().time)
                        .putString("ITEMS_UPDATE_DATE_LANGUAGE_${target.service.id}", target.languageCode())
                        .apply()
                EventBus.instance.post(LibraryChangedEvent(target, result))
            }

            else -> {
                target as GiftViewHolder
                val result = result as Throwable
                target.dismissProgress()
                Toast.makeText(AppComponentProvider.getContext(target.itemView.context), result.localizedMessage, Toast.LENGTH_LONG).show()
            }
        }
    }
}
