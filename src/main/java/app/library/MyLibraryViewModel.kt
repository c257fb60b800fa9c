/*
 * Holds the library screen's state as subjects that the UI observes, and keeps them current from
 * event-bus messages. Item selection events toggle entries in selectedIds and republish the set,
 * while payment, sign-out and item add/remove events push a value into refreshTrigger. A load
 * chain waits for the sponsored-books update and the user id. It then turns each refresh trigger
 * into a catalog update plus a library reload and publishes the resulting list as a success in
 * loadState.
 */
package app.library

import mapping.DeleteMyLibraryItemsUseCase
import mapping.MyLibraryItemsUpdater
import mapping.UpdateSponsoredBooksUseCase
import app.dispatch.AppSettings
import app.dispatch.IssueItem as MyLibraryItem
import bus.EventBus
import app.catalog.RxExtensions
import app.di.AppContainer as ServiceLocator
import events.PaymentState
import events.SignOutEvent
import app.item.ItemEntry
import app.item.ItemSelected
import books.BooksRepository
import app.catalog2.CatalogEntry
import app.ui2.Resource
import app.bookstore.BookManager

class MyLibraryViewModel(
    openBookHelper: BookManager,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: MyLibraryItemsUpdater,
    val myLibraryCatalog: AppSettings,
) : RxViewModel() {

    val signedIn: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.create()
    val selectedBooks: io.reactivex.subjects.BehaviorSubject<Set<MyLibraryItem>> = io.reactivex.subjects.BehaviorSubject.create()
    val loadState: io.reactivex.subjects.BehaviorSubject<Resource<List<CatalogEntry>>> = io.reactivex.subjects.BehaviorSubject.create()
    val bookItems = androidx.lifecycle.MutableLiveData<MyLibraryItem>()
    val pendingItems = ArrayList<MyLibraryItem>()
    val selectedIds = LinkedHashSet<MyLibraryItem>()
    /**
     * Seeded with Unit, so the load chain performs its first reload as soon as it subscribes,
     * without waiting for any event.
     */
    val refreshTrigger: io.reactivex.subjects.BehaviorSubject<Unit> = io.reactivex.subjects.BehaviorSubject.createDefault(Unit)
    /** The library store the items are read from. */
    val itemsSource: AppSettings get() = myLibraryCatalog
    /** Items of the last load by issue id, and their title entries by cid. */
    val itemCache = HashMap<String, MyLibraryItem>()
    val groupCache = LinkedHashMap<String, CatalogEntry>()
    /** The user id loaded with the first refresh. */
    var userId: String? = null


    /**
     * Disposes the event-bus and load subscriptions so no further results reach this ViewModel
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }


    init {

        disposables.add(EventBus.instance
            .listen(ItemSelected::class.java).subscribe {
                signedIn.onNext(true)
            })

        disposables.add(EventBus.instance
            .listen(ItemEntry::class.java).subscribe {
                // A true flag adds the item and a false flag removes it. Because this is a set,
                // re-adding a selected item or removing an absent one changes nothing.
                if (it.flag) {
                    selectedIds.add(it.item)
                } else {
                    selectedIds.remove(it.item)
                }
                // Publishes the same mutable set instance each time rather than a snapshot, so
                // holders of an earlier value see later changes too.
                selectedBooks.onNext(selectedIds)
            }
        )
        disposables.add(EventBus.instance
            .listen(PaymentState::class.java)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // Loading is emitted on the main thread before the refresh, so the UI shows
                // progress until the reload's success value follows.
                loadState.onNext(Resource.LoadingResource())
                refreshTrigger.onNext(Unit)
            }
        )

        disposables.add(
            EventBus.instance.listen(SignOutEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    loadState.onNext(Resource.LoadingResource())
                    refreshTrigger.onNext(Unit)
                }
        )

        disposables.add(
            EventBus.instance.listen(AppSettings.ItemAddedEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Adds and removes reload the list without emitting a loading state, unlike
                    // payment and sign-out events.
                    refreshTrigger.onNext(Unit)
                }
        )

        disposables.add(
            EventBus.instance.listen(AppSettings.ItemRemovedEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    refreshTrigger.onNext(Unit)
                }
        )

        // Waits for the sponsored books update and the user id, then reloads the catalog on every refresh trigger.
        val sponsoredBooksUpdate = updateSponsoredBooksUseCase.execute(myLibraryCatalog.getItems()!!)
        val userIdHandler = UserIdHandler(this)
        val userIdLoad = RxExtensions.asSingle(ServiceLocator.getInstance().getAccountManager().getUserId())
            .doOnSuccess(userIdHandler)
        // zip succeeds only after both sources succeed. If either fails, no reload is ever started
        // and the error goes to the log handler below.
        val loadTrigger = io.reactivex.Single.zip(sponsoredBooksUpdate, userIdLoad) { _: Unit, _: String ->
            loadState.onNext(Resource.LoadingResource())
        }
        disposables.add(loadTrigger.flatMapPublisher {
            // LATEST keeps only the newest pending trigger when reloads cannot keep up. Triggers
            // sent before this point collapse into the subject's current value.
            val triggers = refreshTrigger.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
            val updateCatalog = UpdateCatalogFunction(this)
            // Each trigger becomes its own catalog update and reload. An error from any of them
            // ends the whole chain, so later triggers no longer reload.
            triggers.flatMapSingle(updateCatalog)
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ list ->
                loadState.onNext(Resource.SuccessResource(list, false))
            }, { error ->
                android.util.Log.e("MyLibraryViewModel", "Library load failed", error)
            }))

    }

}
