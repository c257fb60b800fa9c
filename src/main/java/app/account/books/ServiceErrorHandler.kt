/*
 * Handles errors for a fetch started by ServiceCache.loadService. It converts the throwable with
 * the cache's context and emits it on the service's subject, but only while the service still has
 * a cache entry.
 */
package app.account.books

import app.ui2.Resource
import app.ui2.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import errors.ErrorResources
import io.reactivex.subjects.BehaviorSubject

internal class ServiceErrorHandler(private val cache: ServiceCache, private val service: Service, private val result: BehaviorSubject<Resource<SubscriptionState>>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // If removeInactiveServices dropped the service during the fetch, the error is discarded.
        if (cache.resultsByService.containsKey(service)) {
            result.onNext(ErrorResources.fromThrowable(throwable, cache.context))
        }
    }

}
