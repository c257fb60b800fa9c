/*
 * Holds the account screen's catalog, profile-id and collection-list state as live resources, and
 * loads the profile id and then the user's collections off the main thread. fetchProfileId runs
 * the owner lookup on the io scheduler and delivers the result on the main thread. On success it
 * posts the id and, only when the feature flag is off, chains a second request whose mapped list,
 * minus the selected collection, goes to profileState. Errors from either step pass through
 * ErrorMapper into the state they belong to. All subscriptions share one CompositeDisposable,
 * which onCleared disposes.
 */
package app.providers

import app.catalog.CatalogRepository
import app.catalog.CollectionsApi
import app.catalog.CollectionsMapper
import app.di.AppContainer
import app.ui2.ReaderModelSource
import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import errors.ErrorMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.collections.CollectionsList as CollectionList
import viewmodel.ResourceLiveData
import viewmodel.ViewModelBase

class AccountViewModel(val resourcesManager: ReaderModelSource) : ViewModelBase() {
    /**
     * Not set anywhere in this class; CatalogErrorAction and FirstCatalogAction post into it.
     */
    val catalogState: ResourceLiveData<Resource<Catalog>> = ResourceLiveData()
    val profileIdState: ResourceLiveData<Resource<String>> = ResourceLiveData()
    val profileState: ResourceLiveData<Resource<CollectionList>> = ResourceLiveData()

    private val disposables = CompositeDisposable()
    private val lazyHolder = lazy { SubjectFactory.subject<Any>() }

    /**
     * Read inside the collections callback, so the value at the time the response arrives decides
     * which collection is dropped, not the value when fetchProfileId was called.
     */
    var selectedCollection: Collection? = null
    /**
     * Passed to the owner lookup, with null replaced by an empty string before the call.
     */
    var profileId: String? = null

    /**
     * Every state starts as EmptyResource, and fetchProfileId needs profileIdState to be Empty
     * before it will start a request.
     */
    init {
        catalogState.post(Resource.EmptyResource())
        profileIdState.post(Resource.EmptyResource())
        profileState.post(Resource.EmptyResource())
    }

    val isFeatureEnabled: Boolean
        get() {
            return AppContainer.instance.appConfiguration.features.isEnabled
        }

    override fun onCleared() {
        disposables.dispose()
    }

    fun fetchProfileId() {
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        if (service != null) {
            // Acts as a once-only guard: the first call moves the state to Loading, and the later
            // Success or Error state is never set back to Empty in this class, so repeated calls
            // do nothing.
            if (profileIdState.value is Resource.EmptyResource<*>) {
                profileIdState.post(Resource.LoadingResource())

                val disposable = CatalogRepository.fetchOwner(service, profileId ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ mainCollectionId ->
                        profileIdState.post(Resource.SuccessResource(mainCollectionId.profileId, false))
                        // When the feature is enabled the chain stops after posting the id, and
                        // profileState stays Empty.
                        if (!isFeatureEnabled) {
                            val disposable1 = CollectionsApi.fetchUserCollections(service, mainCollectionId.profileId)
                                .map(CollectionsMapper(ProfileMapper))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ collections ->
                                    val collectionsWithoutMain = collections
                                    val size = collectionsWithoutMain.size
                                    // drop the currently selected collection from the list
                                    for (idx in 0 until size) {
                                        if (collectionsWithoutMain.get(idx).id == selectedCollection?.id) {
                                            collectionsWithoutMain.removeAt(idx)
                                            break
                                        }
                                    }
                                    // The id is stored on the list itself, so observers of
                                    // profileState get the id and the collections together.
                                    collectionsWithoutMain.profileId = mainCollectionId.profileId
                                    profileState.post(Resource.SuccessResource(collectionsWithoutMain, false))
                                }) {
                                    val resource = ErrorMapper.toResource(it, resourcesManager)
                                    profileState.post(resource)
                                }
                            disposables.add(disposable1)
                        }
                    }, {
                        val resource = ErrorMapper.toResource(it, resourcesManager)
                        profileIdState.post(resource)
                    })
                // Tracked so that onCleared disposes the request if the view model is cleared
                // before it finishes.
                disposables.add(disposable)
            }
        }
    }
}
