/*
 * Turns profile screen events into state updates and one-off effects. Most handlers act only when
 * service is set; when it is null, they do nothing. refreshData combines up to three independent
 * loads, each writing its own part of the state, and then updates the avatar URL. Every Rx
 * subscription is added to disposables, which onCleared disposes.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.catalog.AccountApi
import app.catalog.BundleRepository
import app.catalog.CancelRequestTask
import app.catalog.EmptyMapOnError
import app.catalog.ManageSubscriptionApi
import app.catalog.SubscriptionStatusApi
import app.account.ServiceAuthManager
import app.base.BaseViewModel
import app.account.books.ExternalAccountManager
import config.AppConfiguration
import app.ui2.NetworkUtils
import app.di.AppContainer
import logging.Log2 as AppLog
import app.rx.plusAssign
import app.usecase.GetAuthUrlUseCase
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileViewModel(
    val deviceAuthorizationManager: ServiceAuthManager,
    val appConfiguration: AppConfiguration,
    val analyticsTracker: AnalyticsTracker,
    val getAuthUrlUseCase: GetAuthUrlUseCase,
    val clientConfigRepository: ExternalAccountManager,
) : BaseViewModel<ProfileEvent, ProfileState, ProfileEffect>() {

    /**
     * Nullable and set from outside; handlers that go through service?.let silently skip their
     * work while it is null.
     */
    var service: Service? = null
    val serviceReachability: ServiceReachability = AppContainer.get().getServiceReachability()
    val serviceManager: ServiceManager = AppContainer.get().getServiceManager()

    /**
     * Holds every subscription made here so that onCleared can cancel all the requests still
     * running.
     */
    val disposables = CompositeDisposable()

    override fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.ServiceDetailsClicked -> service?.let { postEffect(ProfileEffect.OpenServiceDetails(it.name)) }
            ProfileEvent.AccountSettingsClicked -> service?.let { postEffect(ProfileEffect.OpenAccountSettings) }
            ProfileEvent.CellularDataToggled -> {
                service?.let {
                    // The new value is the inverse of the current flag, so each event flips it,
                    // and the alert is requested only when cellular data is being turned on.
                    val enable = !it.cellularDataEnabled
                    it.updateCellularDataEnabled(enable)
                    // Runs after the flag is written, so reachability listeners read the updated
                    // value.
                    serviceReachability.notifyChanged()
                    setState(state.value.copy(showDownloadViaCellularDataAlert = enable))
                }
            }
            is ProfileEvent.ExternalProfileSelected -> {
                // Failures are logged and surfaced as a ShowError effect.
                disposables += getAuthUrlUseCase.execute(event.profileId, service).subscribe({
                    postEffect(ProfileEffect.OpenAuthUrl(it))
                }, {
                    AppLog.error(it)
                    postEffect(ProfileEffect.ShowError(it.message))
                })
            }
            ProfileEvent.Started -> {
                viewModelScope.launch(Dispatchers.IO) {
                }
            }
            is ProfileEvent.AdditionalServiceClicked -> {
                val profileId = event.service
                val mStatus = event.subscription

                val url = mStatus?.associatedSubscriptionBehaviourProfileName

                // Three cases: with no subscription, open the additional service (only if service
                // is set); a subscription with a behaviour profile name loads that profile and
                // ignores the result; any other subscription opens the offer.
                if (mStatus == null) {
                    service?.let { postEffect(ProfileEffect.OpenAdditionalService(profileId, it)) }
                } else if (url != null) {
                    disposables += ManageSubscriptionApi.loadProfile(url).subscribe({}, {})
                } else {
                    postEffect(ProfileEffect.OpenSubscriptionOffer(profileId))
                }
            }
            ProfileEvent.Refresh -> refreshData()
            is ProfileEvent.UnlinkExternalSystem -> unlinkExternalAccount(event.accountKey)
            is ProfileEvent.CancelRequest -> disposables += Completable.fromAction(CancelRequestTask(event.requestId, service))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .subscribe({}, {})
            is ProfileEvent.WithPublicationsChanged -> loadUserInfo(event.value, state.value.userInfo?.skipCache ?: false)
            is ProfileEvent.SkipCacheChanged -> loadUserInfo(state.value.userInfo?.withPublications ?: false, event.value)
            ProfileEvent.LoadAvatar -> loadAvatar()
            ProfileEvent.ManageAccountClicked -> postEffect(ProfileEffect.OpenManageAccount)
            ProfileEvent.PrivacyClicked -> postEffect(ProfileEffect.OpenPrivacy)
            ProfileEvent.HelpClicked -> postEffect(ProfileEffect.OpenHelp)
            ProfileEvent.CloseClicked -> postEffect(ProfileEffect.Close)
        }
    }

    override fun createInitialState() = ProfileState()

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Example: an unrestricted environment with only registration enabled still returns true; a
     * restricted environment always returns false.
     */
    fun isSignInEnabled(): Boolean =
        !appConfiguration.environment.isRestricted &&
            (appConfiguration.features.signInEnabled || appConfiguration.features.registrationEnabled)

    fun refreshData() {
        if (isSignInEnabled()) {
            // zip emits only after both requests succeed; an error in either is swallowed, and the
            // status and bundles in the state stay unchanged. defer postpones the bundle call
            // until subscription.
            disposables += Single.zip(
                SubscriptionStatusApi.getStatus(service),
                Single.defer { BundleRepository.getBundles(service!!) },
                StatusBundleZipper.INSTANCE
            ).subscribe({
                setState(
                    state.value.copy(
                        backendSystemStatus = it.first,
                        bundlePaywallInformationList = it.second
                    )
                )
            }, {})
        }
        // All four conditions must hold; with a null service, each ?: false makes the test fail.
        if (appConfiguration.features.externalSystemsEnabled &&
            service?.allowsExternalSystems ?: false &&
            service?.restrictsExternalSystems?.not() ?: false &&
            service?.isGuest()?.not() ?: false
        ) {
            // A restricted environment reads only the restricted services list.
            val accountsPrefs = if (appConfiguration.environment.isRestricted) clientConfigRepository.restrictedServices() else clientConfigRepository.allServices()
            disposables += Single.zip(
                Single.just(accountsPrefs),
                ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "profile/ExternalSystems").get()
                    .map(ExternalSystemsMapper.INSTANCE)
                    .onErrorReturn(EmptyMapOnError.instance as io.reactivex.functions.Function<Throwable, Map<String, com.google.gson.JsonElement>>)
            ) { sharedAccountsPrefs, remoteAccountsPrefs ->
                Pair(remoteAccountsPrefs, sharedAccountsPrefs)
            }.subscribe({
                val sharedAccountsPrefs = it.second
                // Only the map's values are kept; the keys are dropped.
                val remoteAccountsPrefs = it.first.values.toList()
                setState(state.value.copy(remoteAdditionalServicesPrefs = remoteAccountsPrefs, sharedAdditionalServicesPrefs = sharedAccountsPrefs))
            }, {
            })
        }

        val hasInternet = NetworkUtils.isNetworkAvailable()
        // User info needs a non-guest service, a network connection at call time and
        // allowsUserInfo; otherwise the previous userInfo stays in the state.
        if (service != null && !service!!.isGuest() && hasInternet && service?.allowsUserInfo ?: false) {
            disposables += AccountApi.getUserInfo(service)
                .doOnSuccess { }
                .doFinally(DismissTask(this))
                .subscribe({
                    setState(state.value.copy(userInfo = it))
                }, {})
        }
        // Runs whether or not any of the loads above started, so the avatar is updated on every
        // refresh.
        loadAvatar()
    }

    fun loadAvatar() {
        service?.let {
            it.avatarUrl?.let { url ->
                val size = (160.0f * ScreenUtils.density).toInt().toString()
                // The separator depends on whether a query already exists: "a?x=1" becomes
                // "a?x=1&width=320&height=320", and "a" becomes "a?width=320&height=320".
                val avatarUrl = url + (if (url.contains("?")) "&" else "?") + "width=$size&height=$size"
                setState(state.value.copy(avatarUrl = avatarUrl))
            }
        }
    }

    private fun unlinkExternalAccount(accountKey: String) {
        // On a successful delete, refreshData reloads the lists so the unlinked system disappears;
        // a failure is logged and shown as an error.
        disposables += ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "profile/ExternalSystems/$accountKey").delete()
            .ignoreElement()
            .subscribe({ refreshData() }, {
                AppLog.error(it)
                postEffect(ProfileEffect.ShowError(it.message))
            })
    }

    fun loadUserInfo(withPublications: Boolean, skipCache: Boolean) {
        // Success goes to NewsDigestToggleTask with the requested withPublications value; a
        // failure is logged and reported through ShowError.
        disposables += AccountApi.updateSettings(service, skipCache, withPublications).subscribe(NewsDigestToggleTask(this, withPublications), {
            AppLog.error(it)
            postEffect(ProfileEffect.ShowError(it.message))
        })
    }
}
