/*
 * Keeps the loading flag and placeholder state in step with bus events for payments and sign-out.
 * All subscriptions are held in one CompositeDisposable that is cleared when the view model ends.
 * A payment for an authorized service calls refreshService. That posts an Updated placeholder at
 * once, or, if the service's catalog is still updating, only after that catalog's library change.
 */
package publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog2.CatalogRegistry
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import config.AppConfiguration
import events.LibraryChangedEvent
import events.PaymentState
import events.SignOutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ServiceAwareViewModel(val appConfiguration: AppConfiguration) :
    ViewModel() {

    val disposables = CompositeDisposable()
    val loading = MutableLiveData<Boolean>()
    val uiState = MutableLiveData<PlaceholderState>()

    init {
        loading.value = false
        disposables.add(
            EventBus.instance.listen(PaymentState::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Payments with no service, or for an unauthorized service, are ignored.
                    it.service?.takeIf(Service::isAuthorized)?.let(this::refreshService)
                }
        )
        disposables.add(
            EventBus.instance.listen(SignOutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uiState.postValue(PlaceholderState.Updated()) }
        )
    }

    /**
     * Does nothing when CatalogRegistry returns no catalog for the service.
     */
    fun refreshService(service: Service) {
        CatalogRegistry.getOrCreate(service, false)?.let { catalog ->
            if (catalog.isUpdating()) {
                // Wait for the library update of this catalog before refreshing the state
                val disposable = EventBus.instance.listen(LibraryChangedEvent::class.java)
                    .filter { it.catalog == catalog }.first(
                    LibraryChangedEvent(catalog, emptyList())
                ).observeOn(AndroidSchedulers.mainThread()).subscribe { event, _ ->
                    if (event?.catalog == catalog) {
                        // first() emits the first change of this catalog, falling back to an
                        // empty change for this catalog if the bus stream completes. Only this
                        // catalog's event clears loading.
                        loading.value = false
                        uiState.postValue(PlaceholderState.Updated())
                    }
                }
                // Adding the subscription to disposables means the wait for the library event ends
                // when the view model is cleared.
                disposables.add(disposable)
            } else {
                uiState.postValue(PlaceholderState.Updated())
            }
        }
    }

    override fun onCleared() {
        // This disposes every subscription, including any library-change wait still pending.
        disposables.clear()
    }
}
