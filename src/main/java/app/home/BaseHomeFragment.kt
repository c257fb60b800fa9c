/*
 * Holds the state and setup that the home screens share: collaborators assigned after
 * construction, the status and content views, bounds for the title size, and a view model built
 * through viewModelProvider. initHome connects the view model to the event bus, starts the cached
 * library load and the hub load, and then calls the subclass's observeViewModel. setupViewModel
 * adds a one-time collections load on top of that. The publication chooser opens with request code
 * 41001, and onControllerResult recognises that code when the chooser returns, closes the chooser
 * state and refreshes the library.
 */
package app.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ads.AdsManager
import app.ads.AdvertisementViewBuilder
import bus.EventBus
import config.AppConfiguration
import com.evsanor.pressreader.android.core.RouterFragment
import events.AccountChangedEvent
import events.CatalogChangedEvent
import app.events.HubRefreshEvent
import events.LibraryChangedEvent
import events.PaymentState
import events.SignOutEvent
import app.hub.HomeAction
import app.hub.HomeViewModel
import downloads.DownloadManager
import app.listeners2.NotificationPermissionTracker
import fragments.BaseFragment
import app.popup2.NavigationCallback
import events.SubscriptionUpdatedEvent
import app.ui2.Resource
import cards.RecommendedCardBuilder
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Base home screen. Subclasses supply observeViewModel, which initHome calls on every invocation.
 */
abstract class BaseHomeFragment : BaseFragment(), NavigationCallback {
  lateinit var advertisementViewBuilder: AdvertisementViewBuilder

  lateinit var adsRepository: AdsManager

  lateinit var appConfiguration: AppConfiguration

  lateinit var homeRouter: RouterFragment

  var loadingStatusView: LoadingStatusView? = null

  var contentContainer: ViewGroup? = null

  var initialized: Boolean = false

  /**
   * ToolbarTitleOffsetListener passes the title size to setTextSize with unit 0, which is pixels,
   * and interpolates it from max down to min as the app bar collapses.
   */
  var minTitleTextSize: Float = 12.0F

  var maxTitleTextSize: Float = 20.0F

  /**
   * The viewModels factory lambda reads viewModelProvider only on first access, so
   * viewModelProvider must be assigned before viewModel or mViewModel is first read, or the
   * lateinit throws.
   */
  val viewModel: HomeViewModel by viewModels { viewModelProvider }

  /** The same view model, under the name the multi-collection home reads it by. */
  val mViewModel: HomeViewModel
    get() = viewModel

  lateinit var downloadManager: DownloadManager

  val disposables: CompositeDisposable = CompositeDisposable()

  lateinit var viewModelProvider: ViewModelProvider.Factory

  /**
   * Reads the "no_feed" argument and is false when it is absent. ToolbarTitleOffsetListener also
   * checks it to decide whether the title slides.
   */
  val isNoFeedRequested: Boolean
    get() {
      return this.args.getBoolean("no_feed", false)
    }

  /**
   * Setup runs once per view model because noFeed stays null until the first call. A recreated
   * fragment therefore does not repeat the subscriptions, the cached load or the hub load, but
   * observeViewModel still runs every time.
   */
  fun initHome() {
    val viewModel: HomeViewModel = this.viewModel
    val skipFetchingLibrary: Boolean = this.isNoFeedRequested
    if (viewModel.noFeed == null) {
      viewModel.noFeed = skipFetchingLibrary
      // True when no feed is requested or the library mode is None. For example, noFeed false with
      // mode None still gives true.
      viewModel.shouldRequestLibrary =
          skipFetchingLibrary || viewModel.subscriptionStateManager.config.libraryMode ==
              AppConfiguration.LibraryMode.None
      // Publishes Loading before any subscription or load starts, so libraryLiveData observers see
      // a loading state first. setValue must run on the main thread.
      viewModel.libraryLiveData.setValue(Resource.Loading())
      // On API 33 and above, if the helper says notification permission should be requested, this
      // posts the request action and marks it as asked in the tracker.
      if (Build.VERSION.SDK_INT >= 33
          && viewModel.permissionsHelper.shouldRequestNotificationPermission()
      ) {
        viewModel.notificationPermissionGrantedEvent.postValue(HomeAction.RequestNotificationPermission())
        NotificationPermissionTracker.permissionRequested = true
      }

      // Each bus subscription delivers its event on the main thread to the matching view model
      // handler. The subscriptions are held in the view model's compositeDisposable, not in the
      // fragment's disposables.
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(LibraryChangedEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onLibraryChanged(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(CatalogChangedEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onCatalogChanged(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(AccountChangedEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onAccountChanged(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(PaymentState::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onPaymentStateChanged(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(SignOutEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onSignOut(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(SubscriptionUpdatedEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onSubscriptionUpdated(it) })
      viewModel.compositeDisposable.add(
          EventBus.instance
              .listen(HubRefreshEvent::class.java)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe { viewModel.onHubRefresh(it) })
      // Loads the cached library off the main thread, then reports back on the main thread.
      val cacheObserver = Completable.fromAction { viewModel.loadCachedLibrary() }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { viewModel.onCachedLibraryLoaded() }
      viewModel.compositeDisposable.add(cacheObserver)
      // The hub load starts at once and does not wait for the cached library load above, which
      // runs asynchronously on the io scheduler.
      viewModel.loadHub()
    }

    this.observeViewModel()
  }

  /**
   * Passes MODE_EDIT_PUBLICATIONS under MODE_KEY only when show is true, otherwise an empty
   * bundle. Setting this fragment as the custom target sends the result to onControllerResult. If
   * showChoosePublications returns null, no target is set.
   */
  fun launchPublicationChooser(show: Boolean) {
    val chooseFragment: Bundle = Bundle()
    if (show) {
      chooseFragment.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
    }

    this.pageController
        .showChoosePublications(
            this.dialogRouter,
            chooseFragment,
            41001
        )
        ?.setCustomTargetController(this)
  }

  /**
   * Visibility 0 shows the container and 8 hides it (View.VISIBLE and GONE). A card is built only
   * when showing into an empty container, so repeated shows never stack cards. Hiding removes
   * every child, so the next show builds the card again. If contentContainer is null, nothing
   * happens.
   */
  fun setChoosePublicationsVisible(launchById: Boolean) {
    val container: ViewGroup = this.contentContainer ?: return
    container.visibility = if (launchById) 0 else 8
    if (launchById && container.childCount == 0) {
      val chooseButton = RecommendedCardBuilder(container.context, 6)
      // Sizes are multiplied by ScreenUtils.density. For example, at density 2.0 the 30 icon
      // padding becomes 60 px.
      val padding: Int = (30 * ScreenUtils.density).toInt()
      val context = requireContext()
      RecommendedCardBuilder.addIcon(
          chooseButton,
          R.drawable.home_choose_publications,
          padding,
          ContextCompat.getColor(context, R.color.colorOnSecondary),
          24)
      val textPadding: Int = (24 * ScreenUtils.density).toInt()
      val textSize: Float = 20 * ScreenUtils.scaledDensity
      val textColor: Int = ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
      RecommendedCardBuilder.addText(
          chooseButton, R.string.oem_home_choose_publications_text, 0, textPadding, textColor, 0, 0,
          0, 0, textSize, 0, 3056)
      // A HubClickListener on this fragment handles the button, so a tap opens the chooser with
      // show false, that is, in its default mode.
      chooseButton.addButton(
          R.string.onboarding_intro_choose, 0, 0, HubClickListener(this),
          (315 * ScreenUtils.density).toInt(), -2, R.id.choose_publication)
      val layout: LinearLayout = chooseButton.layout
      layout.gravity = 17
      // -1 in both directions is MATCH_PARENT, so the card fills the container.
      layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
      container.addView(layout)
    } else if (!launchById) {
      container.removeAllViews()
    }
  }

  /**
   * Any other request code is ignored, and the method returns false for every code.
   */
  override fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean {
    // 41001 is the request code used when opening the publication chooser.
    if (controller.requestCode == 41001) {
      val viewModel: HomeViewModel = this.viewModel
      viewModel.chooserState = HomeViewModel.ChooserState.Closed
      // onChooserClosed runs three seconds later on the main thread, while the reset, the library
      // refresh and the chooser state update below run immediately. The delayed call is held in
      // actionStateDisposable, which SwitchingClickListener clears when the chooser opens again,
      // so a call still pending is cancelled.
      val delayed = Completable.complete()
          .delay(3L, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
      val closedObserver = delayed.subscribe { viewModel.onChooserClosed() }
      viewModel.actionStateDisposable.add(closedObserver)
      viewModel.alertUtils.reset()
      viewModel.refreshLibrary()
      viewModel.updateChooserState()
    }

    return false
  }

  abstract fun observeViewModel()

  /** Shows the status view's spinner, or hides the status view. */
  fun showLoading(show: Boolean) {
    val statusView: LoadingStatusView = this.loadingStatusView ?: return
    if (show) statusView.showLoading() else statusView.hide()
  }

  public companion object {
    public const val DEFAULT_MODE: Int = 0
  }

  /** Sets up the view model (initHome) and loads the collections of a multi-collection home once. */
  fun setupViewModel() {
    initHome()
    // Collections load only while the loader's value is still null, so a recreated fragment reuses
    // collections that are already loaded. initHome runs first in either case.
    if (viewModel.collectionsLoader.collections.value == null) {
      viewModel.collectionsLoader.load()
    }
  }

  /** Shows or hides the "choose publications" overlay (setChoosePublicationsVisible). */
  fun showChooserOverlay(show: Boolean) = setChoosePublicationsVisible(show)

  /** Opens search over the issues (all of them with [isAllIssues]) of the [pages] shown. */
  fun showSearchTabs(isAllIssues: Boolean, pages: Any?) {
    // The bundle carries only the isAllIssues boolean, and the search opens through dialogRouter.
    pageController.openSearch(dialogRouter, Bundle().apply { putBoolean("isAllIssues", isAllIssues) })
  }
}
