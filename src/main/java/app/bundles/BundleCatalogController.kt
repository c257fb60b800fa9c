/*
 * Keeps, per active service, the catalog bundles and the user's active bundles in
 * BehaviorSubjects, and derives from them the matched user/catalog pairs and the bundles the
 * subscription entitles. Event-bus events drive it: valid payments and service changes call
 * observeService, which loads whatever is missing and rebuilds the combined streams. Account and
 * library changes call syncIfPending to fetch bundle details, and sign-out of the held service
 * tears everything down. Each async result is published only if its subject still holds the value
 * captured when the request started, so a newer load or reset beats a late answer.
 */
package app.bundles

import android.content.Context
import app.account.books.ServiceCache
import bus.EventBus
import app.catalog.BundleRepository
import app.di.AppContainer
import app.errors.ErrorFactory
import app.events.AccountChangedEvent
import app.events.LibraryChangedEvent
import app.events.PaymentState
import app.events.ServiceChangedEvent
import app.events.SignOutEvent
import app.ui2.Resource
import app.ui2.ResourceStates
import app.ui2.SubscriptionState
import app.userbundles.UserBundle
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class BundleCatalogController(
    private val context: Context,
    private val subscriptionRepository: ServiceCache
) {

    /**
     * Catalog bundles for the current service, going Empty, then Loading, then Success or Error;
     * its current value is also the token that async callbacks compare against to spot a
     * superseded load.
     */
    val bundles = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.EmptyResource())
    /**
     * Active user bundles; the Loading value that observeService sets here is compared in its
     * callbacks to drop stale results.
     */
    val sourceItems = BehaviorSubject.createDefault<Resource<List<UserBundle>>>(Resource.EmptyResource())
    /**
     * Bundles filtered to the subscription's entitlements; it holds an empty list unless the
     * combined state is a success with a premium subscription.
     */
    var bundlesResource = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.EmptyResource())
    /**
     * User bundles paired with their catalog bundle, as produced by BundleMerger.
     */
    var pairsResource = BehaviorSubject.createDefault<Resource<List<Pair<UserBundle, Bundle>>>>(Resource.EmptyResource())

    private var service: Service? = null
    /**
     * True while a BundleLoadTask fetch runs; syncIfPending then only records a retry instead of
     * starting a second fetch.
     */
    private var loadPending = false
    /**
     * Set when a sync is asked for during a running fetch; a failed fetch starts again only if
     * this is set.
     */
    private var retryRequested = false
    /**
     * Handles of the two combineLatest pipelines, disposed and replaced when observeService
     * rebuilds them and on sign-out.
     */
    private var bundlesSubscription: Disposable? = null
    private var resourceSubscription: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Success consumer for the first getBundles load; oldest is the Loading value set just before
     * the request, so a reload or sign-out in between makes the result ignored.
     */
    private class BundlesLoadedCallback(
        private val oldest: Resource<List<Bundle>>?,
        private val controller: BundleCatalogController,
        private val service: Service
    ) : Consumer<List<Bundle>> {
        override fun accept(loaded: List<Bundle>) {
            // Only publish if no newer load replaced the pending one
            if (controller.bundles.value == oldest) {
                controller.bundles.onNext(Resource.SuccessResource(loaded, false))
            }
        }
    }

    init {
        val eventDisposables = CompositeDisposable()
        run {
            // Each handler is moved to the main thread, the same thread the load callbacks publish
            // on, so they do not race over the flags and subjects.
            eventDisposables.add(EventBus.bus.observe(PaymentState::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<PaymentState> {
                    override fun accept(event: PaymentState) {
                        // A valid payment only re-checks the service; if it is unchanged and both
                        // subjects hold data, observeService starts no load.
                        if (event.payment.valid) {
                            observeService()
                        }
                    }
                }))
            eventDisposables.add(EventBus.bus.observe(SignOutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SignOutEvent> {
                    override fun accept(event: SignOutEvent) {
                        // A sign-out for some other service leaves this state untouched.
                        if (service == event.service) {
                            service = null
                            bundlesSubscription?.dispose()
                            bundlesSubscription = null
                            resourceSubscription?.dispose()
                            resourceSubscription = null
                            // clear() disposes every load still in flight, so none of their
                            // callbacks can publish after the reset below.
                            disposables.clear()
                            bundles.onNext(Resource.EmptyResource())
                            sourceItems.onNext(Resource.EmptyResource())
                            bundlesResource.onNext(Resource.EmptyResource())
                            pairsResource.onNext(Resource.EmptyResource())
                        }
                    }
                }))
            eventDisposables.add(EventBus.bus.observe(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ServiceChangedEvent> {
                    override fun accept(event: ServiceChangedEvent) {
                        // Skipped until a service has been observed once; emptying sourceItems
                        // makes observeService reload user bundles even when the service itself
                        // has not changed.
                        if (service != null) {
                            sourceItems.onNext(Resource.EmptyResource())
                            observeService()
                        }
                    }
                }))
            eventDisposables.add(EventBus.bus.observe(AccountChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<AccountChangedEvent> {
                    override fun accept(event: AccountChangedEvent) {
                        syncIfPending()
                    }
                }))
            eventDisposables.add(EventBus.bus.observe(LibraryChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<LibraryChangedEvent> {
                    override fun accept(event: LibraryChangedEvent) {
                        syncIfPending()
                    }
                }))
        }
        observeService()
    }

    private fun syncIfPending() {
        // Nothing happens without an active service or before bundle data exists.
        val currentService = AppContainer.instance.serviceManager.currentService ?: return
        val currentBundles = bundles.value?.data ?: return
        
        if (loadPending) {
            retryRequested = true
            return
        }
        
        // Fetch only when no loaded bundle carries details yet
        if (bundles.value?.data?.none { it.newspapers.isNotEmpty() } != false) {
            fetchBundles(currentService, currentBundles)
        }
    }

    private fun observeService() {
        val active = AppContainer.getInstance().getServiceManager().getCurrentService() ?: return
        val isNewService = active != service
        // A different service forces both loads; the same service reloads only a subject that is
        // still empty.
        val needsBundlesLoad = isNewService || ResourceStates.isEmpty(bundles.value)
        val needsSourceLoad = isNewService || ResourceStates.isEmpty(sourceItems.value)
        service = active

        if (needsBundlesLoad) {
            // A fresh catalog load cancels any pending detail fetch bookkeeping, since that
            // fetch's result will no longer match bundles.
            loadPending = false
            retryRequested = false
            bundles.onNext(Resource.LoadingResource())
            // currentBundles captures this Loading value, so results publish only while this load
            // is still the latest.
            val currentBundles = bundles.value

            disposables.add(
                BundleRepository.getBundles(active)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorFallbackFunction.ON_ERROR_EMPTY)
                    .subscribe(
                        BundlesLoadedCallback(currentBundles, this, active),
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                if (currentBundles == bundles.value) {
                                    bundles.onNext(ErrorFactory.create(error, context))
                                }
                            }
                        }
                    )
            )
        }

        if (needsSourceLoad) {
            val loadingResource = Resource.LoadingResource<List<UserBundle>>()
            sourceItems.onNext(loadingResource)

            // firstOrError takes one emission of the user-bundle stream, so later changes to it
            // are not followed here.
            disposables.add(
                BundleRepository.getActiveUserBundles(active)
                    .firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Consumer<List<UserBundle>> {
                            override fun accept(data: List<UserBundle>) {
                                if (sourceItems.value == loadingResource) {
                                    sourceItems.onNext(Resource.SuccessResource(data, false))
                                }
                            }
                        },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                if (sourceItems.value == loadingResource) {
                                    sourceItems.onNext(ErrorFactory.create(error, context))
                                }
                            }
                        }
                    )
            )
        }

        if (needsBundlesLoad || needsSourceLoad) {
            resourceSubscription?.dispose()
            // The merge is rebuilt whenever either source reloads; output reaching it after
            // another service was taken over is dropped by the check below.
            resourceSubscription = Observable.combineLatest(
                bundles, sourceItems, BundleMerger
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Resource<List<Pair<UserBundle, Bundle>>>> {
                    override fun accept(result: Resource<List<Pair<UserBundle, Bundle>>>) {
                        if (service == active) {
                            pairsResource.onNext(result)
                        }
                    }
                })
        }

        if (isNewService) {
            bundlesSubscription?.dispose()
            // The entitlement filter depends on the service's subscription state, so it is rebuilt
            // only for a new service; through combineLatest it still follows every later bundles
            // emission.
            bundlesSubscription = Observable.combineLatest(
                subscriptionRepository.loadService(active), bundles, ResourceCombiner
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Resource<Pair<SubscriptionState, List<Bundle>>>> {
                    override fun accept(result: Resource<Pair<SubscriptionState, List<Bundle>>>) {
                        val subscriptionState = result.data?.first
                        val bundlesList = result.data?.second

                        val filteredBundles = if (
                            ResourceStates.isSuccess(result) &&
                            subscriptionState != null &&
                            subscriptionState.isPremium() &&
                            bundlesList != null
                        ) {
                            // Example: bundles with ids 3 and 5 and entitlements whose d values
                            // are 3 and 7 leave a list holding only bundle 3.
                            bundlesList.filter { bundle ->
                                subscriptionState.entitlements.any { it.d == bundle.id }
                            }
                        } else {
                            emptyList()
                        }
                        if (service == active) {
                            bundlesResource.onNext(result.withData(filteredBundles))
                        }
                    }
                })
        } else if (ResourceStates.isEmpty(bundlesResource.value)) {
            subscriptionRepository.loadService(active)
        }
    }

    private fun fetchBundles(service: Service, loadedBundles: List<Bundle>) {
        // oldest is the value at fetch start; any later change to bundles, such as a reload or
        // sign-out, makes both callbacks below ignore the result.
        val oldest = bundles.value
        loadPending = true
        retryRequested = false

        disposables.add(
            Single.create(BundleLoadTask(service, this, loadedBundles))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : Consumer<Boolean> {
                        override fun accept(success: Boolean) {
                            if (bundles.value == oldest) {
                                loadPending = false
                                if (success) {
                                    // Republishes the same list as a new Success so downstream
                                    // subscribers receive it again.
                                    bundles.onNext(Resource.SuccessResource(loadedBundles, false))
                                } else if (retryRequested) {
                                    fetchBundles(service, loadedBundles)
                                }
                            }
                        }
                    },
                    object : Consumer<Throwable> {
                        override fun accept(error: Throwable) {
                            if (bundles.value == oldest) {
                                loadPending = false
                                bundles.onNext(ErrorFactory.create(error, context))
                            }
                        }
                    }
                )
        )
    }
}
