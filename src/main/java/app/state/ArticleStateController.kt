/*
 * Decides whether auto translation is available, publishes that flag through modeSubject and sets
 * the per-view-type switches in the translation manager to match. Hotzone changes recompute the
 * flag directly. Reachability, settings, payment and subscription events go through
 * refreshState(), which first loads product data when the current service has no subscription
 * state yet.
 */
package app.state

import com.evsanor.pressreader.android.core.ServiceReachability
import config.AppConfiguration
import bus.EventBus
import app.catalog.SubscriptionStatusApi
import events.PaymentState
import events.SettingsChangedEvent
import hotspot.HotspotController as HotzoneController
import app.ui2.SubscriptionState
import app.di.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class ArticleStateController(
    val reachabilityService: ServiceReachability,
    val hotzoneController: HotzoneController,
    val appConfiguration: AppConfiguration,
    val autoTranslationRepository: AutoTranslationManager
) {

    val modeSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    var disposables = CompositeDisposable()


    init {
        // Seeds false so modeSubject always has a value to compare against, and new subscribers
        // see false before any recomputation.
        modeSubject.onNext(false)
        disposables.add(hotzoneController.subscribe {
            updateArticleState()
        })

        disposables.add(reachabilityService.subscribe {
            refreshState()
        })

        disposables.add(EventBus.instance.listen(SettingsChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshState()
            }, {
            })
        )

        disposables.add(
            EventBus.instance.listen(PaymentState::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshState() }, { })
        )

        disposables.add(
            EventBus.instance.listen(SubscriptionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshState() }, { })
        )
    }

    /**
     * Offline always gives false. Inside an active hotzone only the translation setting counts;
     * elsewhere the account must also be entitled.
     */
    fun updateArticleState() {
        val value = when {
            reachabilityService.isOffline() -> false
            hotzoneController.hotzoneState.isActive() -> appConfiguration.translation.enabled
            else -> {
                val service = AppContainer.getInstance().getServiceManager().getCurrentService()
                val subscriptionState = service?.subscriptionState
                // Requires an authorized account (when configured) or an active subscription.
                val entitled = (appConfiguration.authorization.enabled && service != null && service.isAuthorized()) ||
                    (subscriptionState != null && subscriptionState.active)
                entitled && appConfiguration.translation.enabled
            }
        }
        // Emits only on change, so a recomputation that yields the current value, such as false
        // right after seeding, notifies no one.
        if (modeSubject.getValue() != value) {
            modeSubject.onNext(value)
        }
        if (value) {
            val modes = autoTranslationRepository.appConfiguration.translation.modes
            // modes is a bit mask read from the manager's own configuration rather than this
            // controller's. Bit 1 enables text views and bit 2 enables article details, so 3
            // enables both and 2 enables only article details.
            val textViewEnabled = modes and 1 == 1
            val articleDetailsEnabled = modes and 2 == 2
            autoTranslationRepository.enabledByType[TextViewType.ARTICLE_DETAILS] = articleDetailsEnabled
            autoTranslationRepository.enabledByType[TextViewType.TEXT_VIEW] = textViewEnabled
        } else {
            autoTranslationRepository.enabledByType[TextViewType.ARTICLE_DETAILS] = false
            autoTranslationRepository.enabledByType[TextViewType.TEXT_VIEW] = false
        }

    }

    fun refreshState() {
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        when {
            // Without subscription state, the product source is fetched first and the flag is
            // recomputed only when it delivers a non-null value. Errors are ignored, leaving the
            // flag as it was.
            service != null && service.subscriptionState == null -> {
                val source = SubscriptionStatusApi.createProductSource(service)
                val observedSource = source.observeOn(AndroidSchedulers.mainThread())
                val observer = observedSource.subscribe({
                    it?.let {
                        updateArticleState()
                    }
                }, { })
                disposables.add(observer)
            }
            else -> updateArticleState()

        }
    }

}
