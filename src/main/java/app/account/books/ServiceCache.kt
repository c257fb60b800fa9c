/*
 * Keeps one BehaviorSubject of subscription-state resources per service and updates it from event
 * bus events, all observed on the main thread. Payment events prune unlisted services and then
 * load the paid one. Sign-out only prunes. Task events push a success value into an already cached
 * subject. Reload events reset a subject to empty and load it again. loadService fetches only when
 * the current value passes isIdleOrRetriable, and its handlers write back only while the service
 * is still a key in the map.
 */
package app.account.books

import android.content.Context
import app.catalog.SubscriptionStatusApi
import app.ui2.Resource
import app.ui2.SubscriptionState
import app.ui2.isIdleOrRetriable
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import events.PaymentState
import events.ServiceReloadEvent
import events.ServiceTask
import events.SignOutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap

class ServiceCache(
    val context: Context,
    val serviceManager: ServiceManager
) {
    val disposables = CompositeDisposable()
    /**
     * Keys are added only by getOrCreateResult and removed only by removeInactiveServices. The
     * fetch handlers test membership here to drop results that arrive late.
     */
    val resultsByService = HashMap<Service, BehaviorSubject<Resource<SubscriptionState>>>()

    init {
        disposables.add(EventBus.get(PaymentState::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                removeInactiveServices()
                loadService(it.service)
            })
        disposables.add(EventBus.get(SignOutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { removeInactiveServices() })
        disposables.add(EventBus.get(ServiceTask::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { taskEvent: ServiceTask ->
                findResult(taskEvent.service)?.onNext(Resource.SuccessResource(taskEvent.value, false))
            })
        disposables.add((EventBus.get(ServiceReloadEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { fulfillmentClearedEvent: ServiceReloadEvent ->
                getOrCreateResult(fulfillmentClearedEvent.service).onNext(Resource.EmptyResource())
                loadService(fulfillmentClearedEvent.service)
            }))
    }

    /**
     * Drops the results of services that the service manager no longer lists
     */
    /** The current service, or null before one is chosen. */
    fun current(): Service? = serviceManager.getCurrentService()

    /**
     * Removing through the iterator lets entries be dropped while the map is being walked.
     */
    fun removeInactiveServices() {
        val services = serviceManager.services
        val iterator: MutableIterator<*> = resultsByService.entries.iterator()
        while (iterator.hasNext()) {
            // Destructuring the entry takes only its key, the service.
            val (service) = iterator.next() as Map.Entry<*, *>
            if (!services.contains(service as Service)) {
                iterator.remove()
            }
        }
    }

    /**
     * Loads the state of the specified service if it is idle or retriable
     */
    fun loadService(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        val subject = getOrCreateResult(service)
        // When this check fails, the existing subject is returned and no fetch is started.
        if (subject.value.isIdleOrRetriable()) {
            // Loading is emitted before the fetch is subscribed, so observers see it ahead of any
            // result.
            subject.onNext(Resource.LoadingResource())
            disposables.add(
                SubscriptionStatusApi.fetchSubscriptions(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ServiceSuccessHandler(this, service, subject),
                        ServiceErrorHandler(this, service, subject))
            )
        }
        return subject
    }

    fun getOrCreateResult(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        var subject = findResult(service)
        if (subject == null) {
            // Starting with EmptyResource means a new subscriber receives a value at once.
            subject = BehaviorSubject.createDefault<Resource<SubscriptionState>>(Resource.EmptyResource())
            resultsByService[service] = subject
        }
        return subject
    }

    fun getValue(service: Service?): Resource<SubscriptionState>? {
        // A null service and a service without an entry both give null, and nothing is created.
        return service?.let { findResult(it)?.value }
    }

    fun findResult(service: Service): BehaviorSubject<Resource<SubscriptionState>>? {
        return resultsByService[service]
    }
}
