package app.di

import app.account.books.ExternalAccountManager
import app.account.books.ServiceCache
import accounts.ShareFacade
import app.listeners2.BaseReaderActivity
import ads.AdsManager
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.account.ServiceAuthManager
import cache.AppComponentProvider
import cache.CacheStore
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.DataStorage
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.StorageManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesManager
import com.evsanor.pressreader.android.deeplinking.DeepLinkRouter
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import common.ConnectivityReceiver
import app.ui2.DatabaseHelper
import common.MediaStateReceiver
import app.ui2.NetworkUtils
import app.ui2.OrderHelper
import config.AppConfiguration
import config.LocaleManager
import config.SessionManager
import config.Settings
import config.SubscriptionManager
import app.download.DownloadController
import database.BookmarkDao
import app.data.NewspaperCategoryTable
import app.data.NewspaperCountryTable
import app.data.NewspaperGroupTable
import device.DeviceInfo
import downloads.DownloadManager
import bus.EventBus
import events.PaymentState
import events.SignOutEvent
import handlers.MainHandler
import hotspot.HotspotController
import images.ImageLoader
import lazy.LazyProvider
import legacy.LegacyAnalyticsTracker
import app.bookstore.LibraryOpenController
import logging.Log2 as Logger
import logtrees.ContextLogTree
import network.NetworkMonitor
import pages.PageLoader
import plugins.ReactivePlugins
import preferences.PreferenceStore
import profile.ProfileRepository
import profiles.NewspaperProfileManager
import schedulers.SchedulerProvider
import search.SearchRepository
import security.SecurityProviderUpdater
import services.GlobalErrorHandler
import services.PaymentStateConsumer
import app.catalog.ServiceRequest
import app.dispatch.AppSettings
import app.di3.ArticleSharingHelper
import subjects.ValueSubject
import subscriptions.EventSubscriptions
import subscriptions.SignOutConsumer
import support.ThemeManager
import tracking.DefaultTracker
import tracking.Tracker
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

/**
 * Process-wide container. The constructor does global setup; the lateinit fields are assigned
 * elsewhere, and each getter throws UninitializedPropertyAccessException until its field is set.
 */
class AppContainer(appContext: Context) {
    fun getEditions(): ServiceAuthManager = editionProvider.get()

    fun getHotspotController(): HotspotController = hotspotProvider.get()

    fun getBookmarkDao(): BookmarkDao = bookmarkDaoProvider.get()

    fun getAccountManager(): AppSettings = accountProvider.get()

    fun getAppConfiguration(): AppConfiguration = configurationProvider.get()

    fun getAccountDao(): NewspaperCategoryTable = accountDaoProvider.get()

    fun getCatalogDao(): NewspaperCountryTable = catalogProvider.get()

    fun getAnalytics(): SearchRepository = analyticsProvider.get()

    fun getShareRepository(): ExternalAccountManager = shareRepositoryProvider.get()

    fun getSubscriptions(): SubscriptionManager = subscriptionProvider.get()

    fun getProfileManager(): CustomProfilesManager = profileProvider.get()

    fun getCacheStore(): CacheStore = cacheStoreProvider.get()

    fun getCacheManager(): AppComponentProvider = cacheProvider.get()

    fun getAdsManager(): AdsManager = adsProvider.get()

    fun getServiceManager(): ServiceManager = serviceManagerProvider.get()

    fun getServiceRegistry(): ServiceReachability = serviceRegistryProvider.get()
    fun getStorage(): StorageManager = storageProvider.get()
    fun getSettings(): Settings = settingsProvider.get()

    lateinit var context: Context

    lateinit var preferenceStore: PreferenceStore

    lateinit var databaseHelper: DatabaseHelper
    lateinit var accountProvider: LazyProvider<AppSettings>
    lateinit var configurationProvider: LazyProvider<AppConfiguration>
    lateinit var catalogProvider: LazyProvider<NewspaperCountryTable>
    lateinit var accountDaoProvider: LazyProvider<NewspaperCategoryTable>
    lateinit var analyticsProvider: LazyProvider<SearchRepository>
    lateinit var shareRepositoryProvider: LazyProvider<ExternalAccountManager>
    lateinit var subscriptionProvider: LazyProvider<SubscriptionManager>
    lateinit var profileProvider: LazyProvider<CustomProfilesManager>
    lateinit var sessionProvider: LazyProvider<SessionManager>
    lateinit var cacheStoreProvider: LazyProvider<CacheStore>
    lateinit var cacheProvider: LazyProvider<AppComponentProvider>
    lateinit var bookmarkDaoProvider: LazyProvider<BookmarkDao>
    lateinit var downloadDaoProvider: LazyProvider<NewspaperGroupTable>
    lateinit var networkProvider: LazyProvider<NetworkMonitor>
    lateinit var downloadManagerProvider: LazyProvider<DownloadManager>
    lateinit var storageProvider: LazyProvider<StorageManager>
    lateinit var settingsProvider: LazyProvider<Settings>
    lateinit var profileManager: NewspaperProfileManager
    lateinit var userDetailsProvider: LazyProvider<ProfileRepository>
    lateinit var hotspotProvider: LazyProvider<HotspotController>
    lateinit var pushRegistrar: DownloadController
    lateinit var analyticsTracker: AnalyticsTracker

    lateinit var sessionCache: LegacyAnalyticsTracker
    lateinit var serviceManagerProvider: LazyProvider<ServiceManager>
    lateinit var serviceRegistryProvider: LazyProvider<ServiceReachability>
    lateinit var localeManager: LocaleManager
    lateinit var themeManager: ThemeManager
    lateinit var pageLoader: PageLoader
    lateinit var deepLinkProvider: LazyProvider<DeepLinkRouter>

    lateinit var shareManager: ServiceCache
    lateinit var adsProvider: LazyProvider<AdsManager>
    lateinit var notificationsProvider: LazyProvider<ImageLoader>

    lateinit var editionProvider: LazyProvider<ServiceAuthManager>

    var listeners = ArrayList<Any?>()

    var tracker: Tracker = DefaultTracker()

    lateinit var shareFacade: ShareFacade
    lateinit var sharingHelper: ArticleSharingHelper

    init {
        // Logging is planted first so failures later in this setup can be logged.
        Logger.plant(ContextLogTree(appContext))
        var defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is passed into CrashHandler rather than dropped.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))
        ReactivePlugins.errorHandler = GlobalErrorHandler.INSTANCE
        // Smart editions take the app name from the package name.
        val packageName = appContext.packageName
        val packageComponents = packageName.split(".")
        val smartEdition = appContext.resources.getBoolean(R.bool.smart_edition)
        // With smart editions, "a.b.c.d" gives "c" and "a.b" gives "b"; otherwise the name is
        // fixed. This must run before anything that reads appName.
        AppConfiguration.appName = if (smartEdition && packageComponents.size > 2)
            packageComponents[2]
        else
            if (smartEdition) packageComponents.last() else "PressReader"

        // Set only once, so an existing main handler is kept.
        if (MainHandler.handler == null) {
            MainHandler.handler = Handler(Looper.getMainLooper())
        }

        // Storage gets its context before initialize, and its app name from the value computed
        // above.
        DataStorage.context = appContext
        DataStorage.mediaReceiver = MediaStateReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.MEDIA_MOUNTED")
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED")
        filter.addDataScheme("file")
        // A failed registration is only logged; storage still initializes.
        try {
            appContext.registerReceiver(DataStorage.mediaReceiver, filter)
        } catch (e: Exception) {
            Logger.tag("DataStorage")
            Logger.error(e)
        }
        DataStorage.initialize()
        DataStorage.appName = AppConfiguration.appName

        ScreenUtils.initDisplayMetrics(appContext)

        NetworkUtils.connectionSubject = ValueSubject()
        NetworkUtils.offlineMode = appContext.resources.getBoolean(R.bool.offline_mode)
        NetworkUtils.context = appContext
        val connectivityFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        appContext.registerReceiver(ConnectivityReceiver(), connectivityFilter)

        val defaultEndpoint = ServiceRequest.defaultEndpoint
        ServiceRequest.deviceInfo = DeviceInfo.from(appContext)
        val serverPaths = ServiceRequest.serverPaths
        // Only the productive path comes from resources; the test paths are fixed.
        serverPaths["Productive"] = appContext.getString(R.string.server_path)
        serverPaths["test/dq"] = "test/dq/services"
        serverPaths["test/devuser"] = "test/devuser-dq/services"
        serverPaths["test/qa"] = "test/qa/services"
        ServiceRequest.serverMode = "Productive"

        // The preferences file is named after appName, so a different app name reads different
        // settings.
        val pref = appContext.getSharedPreferences(AppConfiguration.appName, 0)
        // A saved server mode overrides Productive only while debug mode is on; a missing key
        // keeps Productive.
        if (pref.getBoolean("debug_mode", false)) {
            ServiceRequest.serverMode = pref.getString("debug_mode.server_mode", "Productive")
        }

        // Requesting a TLS context checks that the platform supports it; if not, the error is
        // reported and a security provider update is tried, whose failure is only a warning.
        try {
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            Logger.report(e)
            try {
                SecurityProviderUpdater.update(appContext)
            } catch (e2: Exception) {
                Logger.tag("ProviderInstaller")
                Logger.warning(e2)
            }
        }

        // Both subscriptions go into the shared disposables and deliver on the main scheduler from
        // SchedulerProvider.
        val disposables = EventSubscriptions.disposables
        val paymentStates = EventBus.instance.listen(PaymentState::class.java)
        val scheduler = SchedulerProvider.main
        disposables.add(paymentStates.observeOn(scheduler).subscribe(PaymentStateConsumer.INSTANCE))
        disposables.add(EventBus.instance.listen(SignOutEvent::class.java).observeOn(scheduler).subscribe(SignOutConsumer.INSTANCE))
    }

    companion object {

        /**
         * Holds the single container; the lint warning is suppressed because the container keeps
         * context-bearing fields.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: AppContainer? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppContainer? {
            return instance
        }

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): AppContainer {
            if (instance == null) {
                instance = AppContainer(context)
            }
            return instance!!
        }
    }

    /**
     * Reads the lateinit sessionCache and shareManager, which must be set before this is called;
     * builds a new helper per activity.
     */
    fun createActivityComponent(activity: Activity): OrderHelper {
        return OrderHelper(activity,
            getBookmarkDao(), hotspotProvider.get(),
            configurationProvider.get(),
            accountProvider.get(), cacheProvider.get(), storageProvider.get(),
            sessionCache,
            profileProvider, getShareRepository(), shareManager)
    }

    /**
     * Builds its own activity component; storage and account are handed over as providers, not
     * resolved here.
     */
    fun createPresenter(activity: BaseReaderActivity): LibraryOpenController {
        return LibraryOpenController(activity, createActivityComponent(activity),
            cacheProvider.get(), storageProvider, accountProvider)
    }
}
