package app.library

import mapping.DeleteMyLibraryItemsUseCase
import mapping.MyLibraryItemsUpdater
import mapping.UpdateSponsoredBooksUseCase
import app.dispatch.AppSettings
import app.dispatch.MyLibraryItem
import gr.EventBus
import app.catalog.RxExtensions
import app.di.ServiceLocator
import kj.PaymentState
import kj.SignOutEvent
import app.item.ItemEntry
import app.item.ItemSelected
import qi.BooksRepository
import app.ui2.CatalogEntry
import app.ui2.Resource
import app.bookstore.BookManager

/**
 * Library screen state; payment, sign-out and item add or remove events all request a catalog
 * reload through refreshTrigger.
 */
class MyLibraryViewModel(
    openBookHelper: BookManager,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: MyLibraryItemsUpdater,
    val myLibraryCatalog: AppSettings,
) : RxViewModel() {

    val signedIn: uu.a_2<Boolean> = twitter4j.a_2.a("create(...)")
    val selectedBooks: uu.a_2<Set<MyLibraryItem>> = twitter4j.a_2.a("create(...)")
    val loadState: uu.a_2<Resource<List<CatalogEntry>>> = twitter4j.a_2.a("create(...)")
    val bookItems = u4.n_2<MyLibraryItem>()
    val pendingItems = ArrayList<MyLibraryItem>()
    val selectedIds = LinkedHashSet<MyLibraryItem>()
    val refreshTrigger: uu.a_2<Unit> = uu.a_2.v(Unit)


    override fun e() {
        super.e()
        disposables.d()
    }


    init {

        ds.f_2.a(disposables, EventBus.instance
            .listen(ItemSelected::class.java).k {
                signedIn.b(true)
            })

        ds.f_2.a(disposables, EventBus.instance
            .listen(ItemEntry::class.java).k {
                // A LinkedHashSet keeps selection order and ignores repeated selections of the
                // same item.
                if (it.flag) {
                    selectedIds.add(it.item)
                } else {
                    selectedIds.remove(it.item)
                }
                selectedBooks.b(selectedIds)
            }
        )
        ds.f_2.a(disposables, EventBus.instance
            .listen(PaymentState::class.java)
            .p(tu.a_2.c)
            .j(yt.a_2.a())
            .k {
                // Payment and sign-out mark the list as loading before reloading; item add and
                // remove reload without it.
                loadState.b(Resource.LoadingResource())
                refreshTrigger.b(Unit)
            }
        )

        ds.f_2.a(disposables,
            EventBus.instance.listen(SignOutEvent::class.java)
                .p(tu.a_2.c)
                .j(yt.a_2.a())
                .k {
                    loadState.b(Resource.LoadingResource())
                    refreshTrigger.b(Unit)
                }
        )

        ds.f_2.a(disposables,
            EventBus.instance.listen(AppSettings.ItemAddedEvent::class.java)
                .p(tu.a_2.c)
                .j(yt.a_2.a())
                .k {
                    refreshTrigger.b(Unit)
                }
        )

        ds.f_2.a(disposables,
            EventBus.instance.listen(AppSettings.ItemRemovedEvent::class.java)
                .p(tu.a_2.c)
                .j(yt.a_2.a())
                .k {
                    refreshTrigger.b(Unit)
                }
        )

        // Waits for the sponsored books update and the user id, then reloads the catalog on every refresh trigger.
        val sponsoredBooksUpdate = updateSponsoredBooksUseCase.execute(myLibraryCatalog.getItems()!!)
        val userIdHandler = UserIdHandler(this)
        val userIdLoad = ku.k_2(
            RxExtensions.asSingle(ServiceLocator.getInstance().getAccountManager().getUserId()),
            userIdHandler
        )
        // Both values are discarded; the combination only waits for the sponsored books update and
        // the user id before marking the list as loading.
        val loadTrigger = xt.u_2.G(sponsoredBooksUpdate, userIdLoad) { _: Unit, _: String ->
            loadState.b(Resource.LoadingResource())
        }
        ds.f_2.a(disposables, ku.o_2(loadTrigger) {
            val triggers = refreshTrigger.t(xt.a_2.LATEST)
            val updateCatalog = UpdateCatalogFunction(this)
            cu.b_2.a(Int.MAX_VALUE, "maxConcurrency")
            // Each trigger runs UpdateCatalogFunction, which updates the catalog and then reloads
            // the library.
            gu.o_2(triggers, updateCatalog)
        }
            .p(tu.a_2.c)
            .j(yt.a_2.a())
            .k { list ->
                loadState.b(Resource.SuccessResource(list, false))
            })

    }

}
