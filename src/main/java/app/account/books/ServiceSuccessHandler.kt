/*
 * Handles success for a fetch started by ServiceCache.loadService. While the service is still
 * cached, it emits the loaded state as a success resource and then raises a loaded event on the
 * event bus.
 */
package app.account.books

import app.ui2.Resource
import app.ui2.SubscriptionState
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import events.SubscriptionStateLoadedEvent
import io.reactivex.subjects.BehaviorSubject

internal class ServiceSuccessHandler(
        private val cache: ServiceCache,
        private val service: Service,
        private val result: BehaviorSubject<Resource<SubscriptionState>>) : (SubscriptionState) -> Unit {

    override fun invoke(state: SubscriptionState) {
        // The service may have been dropped from the cache while loading
        if (cache.resultsByService.containsKey(service)) {
            result.onNext(Resource.SuccessResource(state, false))
            // The event is raised after onNext, so the subject already holds the new state when
            // the event goes out.
            EventBus.raiseAndClear(SubscriptionStateLoadedEvent())
        }
    }
}
