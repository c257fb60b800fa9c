/*
 * Holds one issue screen's state. loadIssue must complete first, because it sets the lateinit
 * newspaper and result that nearly every other method reads. start then attaches a presenter
 * through the catalog cache, which updateDownload and the download tracker rely on. Results reach
 * the UI through the exposed subjects and relays. The subscribe switch changes result.isSubscribed
 * at once and leaves ResultCallback to settle it. onCleared cancels the paginator and disposes the
 * calendar subscriptions that loadData gathered.
 */
package app.catalog3

import android.text.TextUtils
import android.text.format.DateFormat
import app.base.ViewModelBase
import app.bookstore.IssueCatalogPresenter
import app.bookstore.LibraryGroupItem
import app.di.AppContainer
import app.disposables.CompositeDisposable
import app.library.LibraryCallback
import app.listeners2.BaseReaderActivity
import app.observers.DisposableReference
import app.rxutil.DisposableHelper
import app.search.CatalogLoader
import app.subjects.BehaviorRelay
import app.subjects.PublishSubject
import app.ui2.DateFormatWrapper
import app.ui2.NetworkUtils
import app.ui2.OrderHelper
import app.viewlayout.CatalogCache
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.download.DownloadServiceClient
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IssueViewModel(
    private val dateFormat: DateFormatWrapper
) : ViewModelBase() {

    var sortOrder: Int = 0
    var filterMode: Int = 0
    var query: String = ""

    /**
     * Reading this before loadIssue has set it throws UninitializedPropertyAccessException.
     */
    lateinit var result: OrderHelper.IssueSelection
    lateinit var newspaper: CatalogSection

    /** True once [loadIssue] has set the issue. */
    val isIssueLoaded: Boolean get() = ::result.isInitialized

    private var pendingDisposable: DisposableReference? = null
    private val catalogCache = CatalogCache()

    val isLoading = PublishSubject.create<Boolean>()
    val favoriteToggle = PublishSubject.create<Boolean>()
    val selectionEnabled = PublishSubject.create<Boolean>()
    var hasMoreIssues = PublishSubject.create<Boolean>()
    val loadingState = PublishSubject.create<Boolean>()
    val libraryGroupItem = PublishSubject.create<LibraryGroupItem>()
    val downloadProgress = PublishSubject.create<NewspaperDownloadProgress.State>()
    val refreshing = PublishSubject.create<Boolean>()

    val errorMessage = BehaviorRelay.create<String>()
    @JvmField val selectedIssueDate = BehaviorRelay.create<IssueDateInfo>()

    val subscriptions = CompositeDisposable()

    /**
     * Keyed by a (service, id) pair in loadData and cancelled in onCleared.
     */
    @JvmField val paginator = CatalogLoader(0, 3)

    /**
     * Stops work in order: the pending disposable, then paginator loads, then every subscription
     * that loadData added.
     */
    override fun onCleared() {
        pendingDisposable?.let {
            DisposableHelper.dispose(it)
            pendingDisposable = null
        }
        paginator.cancel()
        subscriptions.dispose()
    }

    /**
     * Handed to the presenter by loadLibraryItem. Library updates re-read the download state and
     * flag refreshing, and the presenter reads back the last published library item.
     */
    val loadListener = object : LibraryCallback {
        override fun onLibraryUpdated() {
            refreshDownloadStatus()
            showRefreshing()
        }

        override fun getMyLibraryGroupItem(): LibraryGroupItem? = libraryGroupItem.value
    }

    /**
     * The default locale's short weekday, then the medium date format of the wrapper's context,
     * joined by a comma and space.
     */
    fun formatIssueDate(): String {
        // Weekday and medium date; an issue without a date leaves both parts empty
        val dateStr: String =
            StringBuilder().append(
                newspaper.date?.let {
                    SimpleDateFormat(
                        "EEE",
                        Locale.getDefault()
                    ).format(it)
                } ?: "",
                ", ",
                newspaper.date?.let { DateFormat.getMediumDateFormat(dateFormat.context).format(it) } ?: ""
            ).toString()
        return dateStr
    }

    /**
     * Must follow loadIssue, because these three calls read result. The presenter repeats the
     * library and download refresh on each resume.
     */
    fun start(baseActivity: BaseReaderActivity) {
        catalogCache.attach(object : IssueCatalogPresenter(baseActivity) {
            override fun onResume() {
                loadLibraryItem()
                refreshDownloadStatus()
            }
        })
        refreshDownloadStatus()
        showRefreshing()
        loadLibraryItem()
    }

    /**
     * Looks up the account manager's copy of the issue by title id and issue date, publishes it
     * wrapped, and caches it with the presenter when one is attached.
     */
    fun loadLibraryItem() {
        val libraryItem = LibraryGroupItem(
            AppContainer.getInstance().accountManager.findIssue(
                result.id,
                result.dateInfo.date
            )
        )
        libraryGroupItem.onNext(libraryItem)
        catalogCache.presenter?.cacheView(libraryItem, loadListener)
    }

    /**
     * Does nothing until start has attached a presenter.
     */
    fun updateDownload(index: Int, isRetry: Boolean) {
        val presenter = catalogCache.presenter ?: return
        presenter.openIssue(
            newspaper,
            result.dateInfo.date,
            result.service,
            index,
            isRetry,
            result.isLatest,
            false
        )
        showRefreshing()
        refreshDownloadStatus()
    }

    /**
     * Emits loadingState true, then derives a download state and publishes it. loadingState turns
     * false only in the Downloading case below.
     */
    fun refreshDownloadStatus() {
        loadingState.onNext(true)

        val issue =
            AppContainer.getInstance().accountManager.findIssue(
                result.id,
                result.dateInfo.date
            )

        // If the local copy is missing or deleted, the state is Cloud when the cache's download
        // set holds the key made of the id followed by the date in the cache's own format.
        // Otherwise it is None, as it is for an empty id or a null date.
        val downloadState = if (issue == null || issue.isDeleted) {
            // No local copy: the issue may still be known as downloaded in the cache
            val issueId = result.id
            val date = result.dateInfo.date
            val isDownloaded = if (TextUtils.isEmpty(issueId) || date == null)
                false
            else
                catalogCache.downloads.contains(
                    "$issueId${catalogCache.dateFormat.format(date)}"
                )

            if (isDownloaded) NewspaperDownloadProgress.State.Cloud else NewspaperDownloadProgress.State.None
        } else {
            // With a live copy, Ready takes precedence over Cloud, and anything else counts as
            // Downloading.
            when {
                issue.isReady() -> NewspaperDownloadProgress.State.Ready
                issue.isCloud() -> NewspaperDownloadProgress.State.Cloud
                else -> NewspaperDownloadProgress.State.Downloading
            }
        }

        if (downloadState == NewspaperDownloadProgress.State.Downloading) {
            val item = libraryGroupItem.value?.issue

            // loadingState goes false when no library item issue is known, or when that issue is
            // neither downloading nor in the cloud and the device is not online over mobile.
            if (item == null ||
                !item.isDownloading() && !item.isCloud() && !NetworkUtils.isOnlineOverMobile()
            )
                loadingState.onNext(false)
        }

        downloadProgress.onNext(downloadState)
    }

    /**
     * Publishes the current flag, so callers change isSubscribed before calling this.
     */
    fun toggleFavorite() {
        favoriteToggle.onNext(result.isSubscribed)
    }

    /** Whether new issues of the title are ordered for the user (the screen's subscribe switch). */
    val subscriptionEnabled = BehaviorRelay.create<Boolean>()

    /** Hands the download service's reports of the screen's issue on, or stops them with null. */
    val downloadTracker = DownloadTracker()

    inner class DownloadTracker {
        fun setListener(listener: DownloadServiceClient.Listener?) {
            catalogCache.presenter?.serviceConnection?.listener = listener
        }
    }

    /**
     * Finds the title [cid] in the local catalog and makes its issue of [date] (its latest without
     * one) the screen's issue; completes once it is set, or fails when the catalog lacks the title.
     * [width] and [height] are the size asked for the issue's page (its placeholder has its own).
     */
    fun loadIssue(cid: String?, date: Date?, width: Int, height: Int): Completable {
        // The catalog read runs on the io scheduler, while the success and error steps run on the
        // main thread, where the fields are set.
        return AppContainer.getInstance().getBookmarkDao().loadPublication(cid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.onNext(true) }
            .doOnSuccess { found ->
                val title = found.value ?: throw NoSuchElementException("No title $cid in the catalog")
                val day = date ?: title.latestIssueDate
                newspaper = title
                newspaper.issueDate = day
                // The service is the title's first listed one, falling back to the service
                // manager's current service when the list is empty.
                result = OrderHelper.IssueSelection(title.cid, IssueDateInfo(day), title.services.firstOrNull()
                    ?: AppContainer.getInstance().getServiceManager().getCurrentService())
                // A null day is never the latest, even when the title has no latest date either.
                result.isLatest = day != null && day == title.latestIssueDate
                subscriptionEnabled.accept(result.isSubscribed)
                isLoading.onNext(false)
                hasMoreIssues.onNext(title.latestIssueDate != null)
            }
            .doOnError { isLoading.onNext(false); errorMessage.accept(it.message ?: "") }
            .ignoreElement()
    }

    /** Loads the title's issue dates into [calendar], whose picked date becomes the screen's issue. */
    fun loadData(calendar: CalendarView) {
        // Without a service or id, the calendar gets no listener and nothing loads.
        val service = result.service ?: return
        val key: Pair<Service, String> = Pair(service, result.id ?: return)
        calendar.dateSelectedListener = CalendarSelectionListener(this, key)
        val updater = CalendarUpdater(calendar, this)
        // The calendar subscription joins subscriptions so that onCleared ends it, and it is set
        // up before load asks for the first page.
        subscriptions.add(paginator.observe(key).observeOn(AndroidSchedulers.mainThread()).subscribe { updater(it) })
        paginator.load(key, null)
    }

    /**
     * The subscribe switch: new issues of the title are wanted, or no longer; the auto-delivery
     * order is placed or cancelled on the server, and a refusal turns the switch back (ResultCallback).
     */
    fun enableSubscription(enabled: Boolean) {
        // A value equal to the current flag sends nothing, so repeated switch events cause no
        // request.
        if (enabled != result.isSubscribed) {
            // The flag changes and is published before the server answers. Selection stays enabled
            // until ResultCallback disables it on either outcome.
            result.isSubscribed = enabled
            toggleFavorite()
            setSelectionEnabled(true)
            app.subscription.SubscriptionManager.refreshAsync(result.id, !enabled, enabled, false, result.service,
                ResultCallback(this, enabled))
        }
    }

    fun showRefreshing() {
        refreshing.onNext(true)
    }

    fun setSelectionEnabled(isEnabled: Boolean) {
        selectionEnabled.onNext(isEnabled)
    }
}
