package app.search

import app.di.AppContainer
import categories.CatalogCategory
import com.evsanor.pressreader.android.core.Service
import loaders.ServiceLoader
import app.ui2.Resource

class PublicationsLoader {

    var state: Resource<List<CatalogCategory>> =
        Resource.EmptyResource()
    var loading = false
    var query: String? = null
    val disposables = zt.a_2()

    fun currentService(): Service? {
        return AppContainer.getInstance().getServiceManager().getCurrentService()
    }

    /**
     * Returns the state only when it is neither loading nor empty; otherwise null, and completion
     * gets the result later.
     */
    fun load(completion: (Resource<List<CatalogCategory>>) -> Unit): Resource<List<CatalogCategory>>? {
        when (state) {
            is Resource.LoadingResource<*> -> {
                // a load is running: repeat it once it completes
                loading = true
            }
            is Resource.EmptyResource<*> -> {
                // Without a current service nothing starts and the state stays empty.
                if (currentService() != null) {
                    val previous = state
                    // The state leaves empty before subscribing, so a second call during this load
                    // only sets loading.
                    state = previous.from()
                    val list = ArrayList<CatalogCategory>()
                    // The same list instance goes to fetch and updater, which compares by
                    // identity.
                    val fetch = CatalogFetchFunction(list, this)
                    val single = xt.u_2.q(ServiceLoader(this, 2)).n { fetch(it) }.C(tu.a_2.c).t(yt.a_2.a())
                    val updater = LoadStateUpdater(list, this, previous, completion)
                    val errorHandler = LoadErrorHandler(this, completion)
                    disposables.a(single.A({ updater(it) }, { errorHandler(it) }))
                }
            }
            else -> {
                return state
            }
        }
        return null
    }
}
