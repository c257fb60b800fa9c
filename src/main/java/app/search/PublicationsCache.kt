/*
 * Caches catalog sections per NewspaperFilter and starts background loads for filters that need
 * one. loadPublications either returns the cached resource, or stores its loading form and starts
 * a load whose mapper and handlers receive this cache, the filter and a shared list to fill.
 * Event-bus subscriptions made in init run on the main thread. On sign-out and payment changes
 * they prune cached entries; on favorites and catalog changes they drop entries and then broadcast
 * reload events. clearCache drops entries and cancels running loads but keeps the event
 * subscriptions.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import bus.EventBus
import app.config.Configuration
import app.events.CatalogReloadEvent
import app.events.CatalogUpdatedEvent
import app.events.FavoritesReloadEvent
import app.events.FavoritesUpdatedEvent
import app.events.PaymentState
import app.events.SignOutEvent
import app.catalog.ImagesUrlCallable
import app.ui2.Resource
import app.ui2.ResourceStates
import app.di.AppContainer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PublicationsCache(private val configuration: Configuration?) {
    /**
     * Holds only the event-bus subscriptions made in init; clearCache does not touch them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds one disposable per started load, so clearCache can cancel every load still running.
     */
    private val loadDisposables = CompositeDisposable()

    private val lazyCacheHolder: Lazy<FilteredArticleCache>
    /**
     * The latest resource for each filter; whether a lookup hits depends on NewspaperFilter
     * equality.
     */
    private val resultsByFilter: MutableMap<NewspaperFilter, Resource<List<CatalogSection>>>
    /**
     * Set to true when a filter is requested while its load is still running; removed whenever its
     * entry is removed.
     */
    private val loadingByFilter: MutableMap<NewspaperFilter, Boolean>

    private fun removeFiltered(shouldRemove: (NewspaperFilter) -> Boolean) {
        // Keys are collected into a separate list first, so entries are not removed from the map
        // while its key view is being iterated.
        val filtersToRemove = resultsByFilter.keys
            .filter { shouldRemove(it) }
        for (filter in filtersToRemove) {
            resultsByFilter.remove(filter)
            loadingByFilter.remove(filter)
        }
    }

    // Drops cached results whose service is no longer in the service list
    private fun pruneUnsubscribed() {
        val unsubscribedServices = AppContainer.getInstance().serviceManager.getServices()
        val iterator = resultsByFilter.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            val service = key.services.firstOrNull()
            // A filter with no services yields a null service, so its entry is dropped unless the
            // service list contains null.
            if (!unsubscribedServices.contains(service)) {
                iterator.remove()
            }
            // The loading flag is cleared for every visited entry, whether the result was kept or
            // removed.
            loadingByFilter.remove(key)
        }
    }

    init {
        resultsByFilter = HashMap()
        loadingByFilter = HashMap()
        lazyCacheHolder = lazy(FilteredArticleCacheProvider)
        disposables.add(
            EventBus.instance
                .listen(SignOutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneUnsubscribed() })
        disposables.add(
            EventBus.instance
                .listen(PaymentState::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneUnsubscribed() })
        disposables.add(
            EventBus.instance
                .listen(FavoritesUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Dropping Favorites-mode entries before the reload event is sent means the
                    // next loadPublications call for them finds no cached result.
                    removeFiltered { it.mode == NewspaperFilter.Mode.Favorites }
                    EventBus.instance.send(FavoritesReloadEvent())
                })
        disposables.add(
            EventBus.instance
                .listen(CatalogUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // ArticleMapper serves as the predicate that picks which filters are dropped
                    // before catalog listeners are told to reload.
                    removeFiltered(ArticleMapper)
                    EventBus.instance.send(CatalogReloadEvent())
                })
    }

    /**
     * Disposing the loads also stops their success and failure handlers from being called for
     * loads cancelled here.
     */
    fun clearCache() {
        loadingByFilter.clear()
        clearResults()
        loadDisposables.clear()
    }

    /**
     * Has three outcomes: a load already running returns the loading resource; a reloadable result
     * starts a new load; any other result is returned as cached.
     */
    fun loadPublications(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<CatalogSection>>) -> Unit
    ): Resource<List<CatalogSection>>? {
        val results = resultsByFilter[filter]
        return if (results is Resource.LoadingResource<*>) {
            loadingByFilter[filter] = true
            results
        } else if (ResourceStates.isReloadable(results)) {
            val currentResults =
                resultsByFilter[filter] ?: Resource.EmptyResource<List<CatalogSection>>()
            // With no service, no load starts, and the stored value, which may be null, is
            // returned unchanged.
            val service = if (filter.services.size != 0) filter.services[0] else null
            service?.let {
                // The loading state is stored before subscribing, so a repeated call during the
                // load takes the first branch and does not start a second load.
                resultsByFilter[filter] = currentResults.toLoading()
                // The same list goes to the mapper and the success handler, so the handler sees
                // what the mapper collected.
                val foundResults = ArrayList<CatalogSection>()
                val single = Single.fromCallable(ImagesUrlCallable(it, 1)).flatMap(
                    PublicationsMapper(foundResults, this, filter)
                )
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                // Both handlers get the pre-load resource, so they can build the final state from
                // it rather than from the loading form.
                val observer = single.subscribe(
                    PublicationsLoadedHandler(
                        this,
                        filter,
                        foundResults,
                        currentResults,
                        loadCompletion
                    ),
                    PublicationsLoadFailedHandler(currentResults, this, filter, loadCompletion)
                )
                // The load's observer is kept apart from the event subscriptions.
                loadDisposables.add(observer)
            }
            // Re-reading the map returns the loading state just stored, or the untouched entry
            // when no service was found.
            resultsByFilter[filter]
        } else results
    }

    /**
     * Only results are removed; loading flags and running loads are left as they are.
     */
    fun clearResults() {
        resultsByFilter.clear()
    }
}
