/*
 * Sends news-digest and promo email consent changes to the account API. When a request fails, it
 * emits that option with its value reversed on a conflated channel, which the UI reads as
 * optionResets. Each request carries both flags: the toggled one with its new value and the other
 * with its stored value. Request subscriptions are gathered in a CompositeDisposable that is
 * cleared when the ViewModel is cleared.
 */
package app.factories

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.AccountApi
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import utils.Disposables

class EmailConsentViewModel(
    serviceManager: ServiceManager,
    val analyticsTracker: AnalyticsTracker,
) : ViewModel() {
    /**
     * Stored states that are sent for whichever option is not being toggled.
     */
    var newsEnabled = false
    var promoEnabled = false
    val disposables = CompositeDisposable()
    val service: Service = serviceManager.getActiveService()
    /**
     * CONFLATED keeps only the newest unread reset, so an older one is dropped if it is not
     * collected first.
     */
    val optionResetChannel = Channel<Pair<Option, Boolean>>(Channel.CONFLATED)
    val optionResets: Flow<Pair<Option, Boolean>> = optionResetChannel.receiveAsFlow()

    fun onOptionSelected(option: Option, enabled: Boolean) {
        val optionName = when (option) {
            Option.NEWS -> "newsdigest"
            Option.PROMO -> "promo"
        }
        // For example, switching PROMO on while newsEnabled is true sends promo=true and
        // news=true.
        val promo = if (option == Option.PROMO) enabled else promoEnabled
        val news = if (option == Option.NEWS) enabled else newsEnabled
        // On failure the option is switched back to its previous state
        val onError: (Throwable) -> Unit = { error ->
            Timber.e(error)
            viewModelScope.launch {
                // Runs in viewModelScope, so the send is cancelled if the ViewModel is cleared
                // first.
                optionResetChannel.send(option to !enabled)
            }
        }
        // On success, ConsentUpdatedAction gets the option name, the requested value and the
        // option; errors go to ResultConsumer branch 0, which invokes onError.
        val disposable = AccountApi.updateEmailConsent(service, promo, news)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsentUpdatedAction(this, optionName, enabled, option), ResultConsumer(onError, 0))
        Disposables.add(disposables, disposable)
    }

    /**
     * clear() disposes every pending request but leaves the composite usable.
     */
    public override fun onCleared() {
        disposables.clear()
    }

    enum class Option {
        NEWS,
        PROMO,
    }
}
