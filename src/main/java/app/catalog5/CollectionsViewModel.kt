/*
 * Holds the state of a collections screen as two LiveData Resources that both start Empty: the
 * collection list, and the first newspaper catalog section for catalog ids. init runs its work
 * only once, then either publishes collections the caller passed in or calls loadCollections,
 * which fetches them on the io scheduler. Results and failures go through small handler classes
 * wrapped in ActionConsumer and FunctionConsumer. Every subscription is added to disposables, so
 * onCleared cancels any request still pending.
 */
package app.catalog5

import app.cache.CacheReader
import app.cache.CacheWriter
import app.cache.PreferenceStore
import app.catalog.CatalogRepository
import app.catalog.CollectionsApi
import app.collections.CollectionsList
import config.AppConfiguration
import app.di.AppContainer
import app.ui2.ReaderModelSource
import app.ui2.Resource
import app.util.CidUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CollectionsViewModel(
    val resourcesManager: ReaderModelSource,
    val appConfiguration: AppConfiguration
) : ViewModel() {

    /**
     * Moves from Empty to Loading in init, then FirstCollectionHandler sets it to success or
     * CatalogErrorHandler sets it to error.
     */
    val newspapersLiveData: MutableLiveData<Resource<CatalogSection>> =
        MutableLiveData<Resource<CatalogSection>>()
            .apply {
                setValue(Resource.EmptyResource())
            }

    val collectionsLiveData: MutableLiveData<Resource<CollectionsList>> =
        MutableLiveData<Resource<CollectionsList>>()
            .apply {
                setValue(Resource.EmptyResource())
            }

    var collectionName: String? = null
    var collectionId: String? = null
    var collections: List<Collection>? = null

    val useNativeCatalog = appConfiguration.settings.nativeCatalog

    /**
     * Lazy, so the container's bookmarkDao is looked up only when init starts a newspaper load for
     * a catalog cid.
     */
    val repository = lazy {
        AppContainer.getInstance().bookmarkDao
    }

    val disposables = CompositeDisposable()

    /**
     * Clearing disposes pending requests, so no handler calls setValue on this view model after it
     * ends.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun isFeatureEnabled(): Boolean {
        return appConfiguration.settings.featureEnabled
    }

    fun init(collectionId: String, collections: List<Collection>?, collectionName: String?) {
        // A non-null collectionId means init already ran, so repeated calls do nothing.
        if (this.collectionId != null) return
        this.collectionId = collectionId
        this.collections = collections
        this.collectionName = collectionName
        // Newspapers are loaded only when the feature flag is off and the id is a catalog cid.
        if (!isFeatureEnabled()) {
            if (CidUtils.isCatalogCid(collectionId)) {
                val filter = NewspaperFilters.createDefault().apply {
                    cid = this@CollectionsViewModel.collectionId
                }
                newspapersLiveData.setValue(Resource.LoadingResource())
                // Results are observed on the main thread because the handlers call
                // LiveData.setValue, which must run there.
                val observable = repository.value.getNewspapers(filter).observeOn(AndroidSchedulers.mainThread())
                val subscribe = observable.subscribe(ActionConsumer(FirstCollectionHandler(this), 0), FunctionConsumer(
                    CatalogErrorHandler(this), 0))
                disposables.add(subscribe)
            }
        }
        // The network is skipped only when both the name and the list are supplied; otherwise
        // loadCollections fetches them.
        if (collectionName != null && collections != null) {
            collectionsLiveData.setValue(Resource.SuccessResource(CollectionsList(collections).apply {
                name = collectionName
            }, false))
        } else {
            loadCollections()
        }
    }

    fun loadCollections() {
        // With no current service, nothing is requested and collectionsLiveData stays Empty.
        val service = AppContainer.getInstance().getServiceManager().getCurrentService() ?: return
        // Loads start only from Empty, so a Loading, Success or Error state blocks a second
        // request.
        if (collectionsLiveData.getValue() !is Resource.EmptyResource) {
            return
        }
        collectionsLiveData.setValue(Resource.LoadingResource())
        val subscribe = fetchCollections(service, collectionId).subscribe(
            ActionConsumer(CollectionsLoadedHandler(this), 1),
            FunctionConsumer(LoadErrorHandler(this), 2)
        )
        disposables.add(subscribe)
    }

    /**
     * A null or empty id loads the user collections for the configured edition through a
     * preference cache. Any other id loads the profile collections for that id.
     */
    fun fetchCollections(service: Service, collectionId: String?): Single<CollectionsList> {
        val observable: Single<CollectionsList> =
            if (collectionId == null || collectionId.isEmpty()) {
                val preferenceStore = AppContainer.getInstance().preferenceStore
                val edition = appConfiguration.settings.edition
                // Each edition has its own key; edition "en" gives
                // "collections_temporary_cache_en".
                val cacheKey = KEY_PREFIX_TEMP_COLLECTIONS_CACHE + edition
                // The age limit passed to isCacheValid is 3600000 ms, one hour.
                val cachedValue = if (PreferenceStore.isCacheValid(cacheKey, 3600000L)) {
                    Single.fromCallable(CacheReader(cacheKey))
                } else {
                    val fetchAction = CollectionsApi.fetchUserCollections(service, edition)
                    // doAfterSuccess writes the fetched JsonElement under cacheKey, so the cache
                    // holds the same raw JSON that CollectionParser expects on the next read.
                    fetchAction.doAfterSuccess(
                        CacheWriter(preferenceStore, true, cacheKey)
                    )
                }
                // The cached and fetched paths share one parsing step, and the resulting list is
                // named after the edition.
                cachedValue.map(FunctionAdapter(CollectionParser(this)))
                    .map(ProfileTracker({
                        val collectionsResponse = CollectionsList(it as List<Collection>)
                        collectionsResponse.name = appConfiguration.settings.edition
                        collectionsResponse
                    }, 0))
            } else {
                CatalogRepository.fetchProfileCollections(service, collectionId)
            }
        // Work runs on the io scheduler and results are delivered on the main thread for the
        // LiveData handlers.
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        const val KEY_PREFIX_TEMP_COLLECTIONS_CACHE = "collections_temporary_cache_"
    }
}
