/*
 * Holds the catalog-category loading state and starts at most one fetch at a time. load() acts on
 * the current state: while loading it queues a repeat, from the empty state it replaces the state
 * with previous.from() and fetches through ServiceLoader and CatalogFetchFunction, and in any
 * other state it returns the state at once. Results and failures arrive on the main thread through
 * LoadStateUpdater and LoadErrorHandler, which write the state and call the completion.
 */
package app.search

import app.di.AppContainer
import app.catalog2.Category as CatalogCategory
import com.evsanor.pressreader.android.core.Service
import app.account.ResultCallable as ServiceLoader
import app.ui2.Resource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class PublicationsLoader {

    var state: Resource<List<CatalogCategory>> =
        Resource.EmptyResource()
    /**
     * Set when load() is called during a running load; LoadStateUpdater clears it and calls load()
     * again.
     */
    var loading = false
    /**
     * Written by LoadStateUpdater from the second element of a successful result pair.
     */
    var query: String? = null
    val disposables = CompositeDisposable()

    fun currentService(): Service? {
        return AppContainer.getInstance().getServiceManager().getCurrentService()
    }

    /**
     * Returns the state only when it is neither loading nor empty; otherwise it returns null and
     * any result arrives later through completion.
     */
    fun load(completion: (Resource<List<CatalogCategory>>) -> Unit): Resource<List<CatalogCategory>>? {
        when (state) {
            is Resource.LoadingResource<*> -> {
                // a load is running: repeat it once it completes
                loading = true
            }
            is Resource.EmptyResource<*> -> {
                // Without a current service nothing starts and completion is never called.
                if (currentService() != null) {
                    // previous is kept so LoadStateUpdater can restore it when nothing was
                    // fetched.
                    val previous = state
                    state = previous.from()
                    val list = ArrayList<CatalogCategory>()
                    // The same fresh list goes to both CatalogFetchFunction and LoadStateUpdater,
                    // which compares against it by identity.
                    val fetch = CatalogFetchFunction(list, this)
                    // Kind 2 returns the titles of the service's catalog; an empty catalog means
                    // there is nothing to fetch.
                    val single = Single.fromCallable(ServiceLoader(this, 2)).flatMap { fetch((it as List<*>).isEmpty()) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    val updater = LoadStateUpdater(list, this, previous, completion)
                    val errorHandler = LoadErrorHandler(this, completion)
                    disposables.add(single.subscribe({ updater(it) }, { errorHandler(it) }))
                }
            }
            else -> {
                return state
            }
        }
        return null
    }
}
