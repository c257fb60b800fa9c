package app.di

import app.account.books.ExternalAccountManager
import app.account.books.ServiceCache
import accounts.ShareFacade
import app.listeners2.BaseReaderActivity
import ads.AdsManager
import analytics.Analytics
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.account.ServiceAuthManager
import navigation.AppComponentProvider
import cache.CacheStore
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.DataStorage
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.DialogFactory
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.deeplinking.DeepLinkRouter
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import common.ConnectivityReceiver
import app.ui2.DatabaseHelper
import common.MediaStateReceiver
import app.ui2.NetworkUtils
import app.ui2.OrderHelper
import config.AppConfiguration
import config.ConfigManager
import config.LocaleManager
import session.SessionManager
import config.Settings
import config.SubscriptionManager
import app.download.DownloadController
import com.evsanor.pressreader.android.core.catalog.CatalogManager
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
import dagger.Lazy as LazyProvider
import app.bookstore.LibraryOpenController
import logging.Log2 as Logger
import logtrees.ContextLogTree
import network.NetworkMonitor
import pages.PageLoader
import io.reactivex.plugins.RxJavaPlugins
import preferences.PreferenceStore
import profile.ProfileRepository
import profiles.NewspaperProfileManager
import schedulers.SchedulerProvider
import search.SearchRepository
import com.google.android.gms.security.ProviderInstaller
import services.GlobalErrorHandler
import app.catalog.CustomProfileMapper
import app.catalog.ServiceRequest
import app.dispatch.AppSettings
import app.di3.ArticleSharingHelper
import app.rx.BehaviorRelay
import subscriptions.EventSubscriptions
import app.catalog2.CatalogRemovalConsumer
import app.catalog.CrashReporter
import tracking.DefaultTracker
import tracking.Tracker
import articles.ArticleProvider
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

/**
 * Process-wide container. The constructor does global setup; the lateinit fields are assigned
 * elsewhere, and each getter throws UninitializedPropertyAccessException until its field is set.
 */
class AppContainer(appContext: Context) {
    fun getEditions(): ServiceAuthManager = editionProvider.get()

    fun getHotspotController(): HotspotController = hotspotProvider.get()

    fun getBookmarkDao(): CatalogManager = bookmarkDaoProvider.get()

    fun getAccountManager(): AppSettings = accountProvider.get()

    /** The issues held on the device (the account's library). */
    fun getLocalStore(): AppSettings = getAccountManager()

    fun getAppConfiguration(): AppConfiguration = configurationProvider.get()

    fun getAccountDao(): NewspaperCategoryTable = accountDaoProvider.get()

    fun getCatalogDao(): NewspaperCountryTable = catalogProvider.get()

    fun getAnalytics(): SearchRepository = analyticsProvider.get()

    fun getShareRepository(): ExternalAccountManager = shareRepositoryProvider.get()

    fun getSubscriptions(): SubscriptionManager = subscriptionProvider.get()

    fun getProfileManager(): CustomProfileTracker = profileProvider.get()

    fun getCacheStore(): CacheStore = cacheStoreProvider.get()

    fun getCacheManager(): AppComponentProvider = cacheProvider.get()

    fun getAdsManager(): AdsManager = adsProvider.get()

    fun getServiceManager(): ServiceManager = serviceManagerProvider.get()

    fun getServiceRegistry(): ServiceReachability = serviceRegistryProvider.get()
    fun getStorage(): DialogFactory = storageProvider.get()
    fun getSettings(): Settings = settingsProvider.get()

    /** The settings, under the name My Library's views read them by. */
    val masterSettings: Settings get() = getSettings()

    /** The settings, under the name the home screen reads them by. */
    fun preferences(): Settings = getSettings()

    // Kotlin callers read the getters above as properties; these keep one source for each.
    val appConfiguration: AppConfiguration @JvmName("appConfigurationValue") get() = getAppConfiguration()
    val config: AppConfiguration @JvmName("configValue") get() = getAppConfiguration()
    val settings: Settings @JvmName("settingsValue") get() = getSettings()
    val serviceManager: ServiceManager @JvmName("serviceManagerValue") get() = getServiceManager()
    val cacheManager: AppComponentProvider @JvmName("cacheManagerValue") get() = getCacheManager()
    val accountManager: AppSettings @JvmName("accountManagerValue") get() = getAccountManager()
    val bookmarkDao: CatalogManager @JvmName("bookmarkDaoValue") get() = getBookmarkDao()
    val storage: DialogFactory @JvmName("storageValue") get() = getStorage()
    val serviceRegistry: ServiceReachability @JvmName("serviceRegistryValue") get() = getServiceRegistry()
    val shareRepository: ExternalAccountManager @JvmName("shareRepositoryValue") get() = getShareRepository()
    val cacheStore: CacheStore @JvmName("cacheStoreValue") get() = getCacheStore()
    val hotspotController: HotspotController @JvmName("hotspotControllerValue") get() = getHotspotController()

    // Other names under which callers reach the same services.
    fun appConfiguration(): AppConfiguration = getAppConfiguration()
    fun getConfig(): AppConfiguration = getAppConfiguration()
    fun settings(): Settings = getSettings()
    fun serviceManager(): ServiceManager = getServiceManager()
    fun serviceRegistry(): ServiceReachability = getServiceRegistry()
    fun serviceReachability(): ServiceReachability = getServiceRegistry()
    fun getServiceReachability(): ServiceReachability = getServiceRegistry()
    fun appSettings(): AppSettings = getAccountManager()
    fun myLibrary(): AppSettings = getAccountManager()
    fun presenterProvider(): AppComponentProvider = getCacheManager()
    fun getActivityRouter(): AppComponentProvider = getCacheManager()
    fun getNavigationController(): AppComponentProvider = getCacheManager()
    fun navigationController(): AppComponentProvider = getCacheManager()
    val navigationController: AppComponentProvider @JvmName("navigationControllerValue") get() = getCacheManager()
    fun getNavigator(): AppComponentProvider = getCacheManager()
    /** The navigator, as the router that opens screens and links. */
    val router: AppComponentProvider get() = getCacheManager()
    fun navigator(): AppComponentProvider = getCacheManager()
    fun getComponentProvider(): AppComponentProvider = getCacheManager()
    fun customProfileTracker(): CustomProfileTracker = getProfileManager()
    fun dialogs(): DialogFactory = getStorage()
    fun dialogFactory(): DialogFactory = getStorage()
    fun getDialogFactory(): DialogFactory = getStorage()
    val dialogFactory: DialogFactory @JvmName("dialogFactoryValue") get() = getStorage()
    fun getCatalogApi(): CatalogManager = getBookmarkDao()
    fun catalogSection(): CatalogManager = getBookmarkDao()
    /** The catalog lookup the search dropdown resolves a clicked title with. */
    fun getCatalogService(): CatalogManager = getBookmarkDao()
    /** The tracker the search dropdown's clicks are logged to. */
    val searchAnalytics: AnalyticsTracker get() = analyticsTracker
    /** The crash reporter, under the name the reader uses. */
    val errorHandler: CrashReporter get() = themeManager
    private val readingMaps by lazy { readingmap.ReadingMapStorage() }
    /** Where reader sessions store their reading maps. */
    fun readingMapStorage(): readingmap.ReadingMapStorage = readingMaps
    val catalogManager: CatalogManager get() = getBookmarkDao()
    val searchRepository: SearchRepository get() = getAnalytics()
    fun hotZoneManager(): HotspotController = getHotspotController()

    /** The services registry read by id (services.findById) when choosing an order's service. */
    val serviceRepository: ServiceManager get() = getServiceManager()
    val externalAccountManager: ExternalAccountManager get() = getShareRepository()
    val serviceCache: ServiceCache get() = shareManager
    val dbHelper: DatabaseHelper get() = databaseHelper
    val userSettings: Settings get() = getSettings()
    fun getLocaleManager(): LocaleManager = localeManager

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
    lateinit var profileProvider: LazyProvider<CustomProfileTracker>
    lateinit var sessionProvider: LazyProvider<SessionManager>
    lateinit var cacheStoreProvider: LazyProvider<CacheStore>
    lateinit var cacheProvider: LazyProvider<AppComponentProvider>
    lateinit var bookmarkDaoProvider: LazyProvider<CatalogManager>
    lateinit var downloadDaoProvider: LazyProvider<NewspaperGroupTable>
    lateinit var networkProvider: LazyProvider<NetworkMonitor>
    lateinit var downloadManagerProvider: LazyProvider<DownloadManager>
    lateinit var storageProvider: LazyProvider<DialogFactory>
    lateinit var settingsProvider: LazyProvider<Settings>
    lateinit var profileManager: NewspaperProfileManager
    lateinit var userDetailsProvider: LazyProvider<ProfileRepository>
    lateinit var hotspotProvider: LazyProvider<HotspotController>
    lateinit var pushRegistrar: DownloadController
    lateinit var downloadRegistry: app.download.DownloadNotifier
    lateinit var analyticsTracker: AnalyticsTracker

    lateinit var sessionCache: AnalyticsTracker
    lateinit var serviceManagerProvider: LazyProvider<ServiceManager>
    lateinit var serviceRegistryProvider: LazyProvider<ServiceReachability>
    @get:JvmName("localeManagerValue")
    lateinit var localeManager: LocaleManager
    lateinit var themeManager: CrashReporter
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

    /** Sync handlers registered at start-up (AppInitializer adds them under this container's lock). */
    val handlers: MutableList<Any> = ArrayList()
    lateinit var articleProvider: ArticleProvider
    lateinit var deviceInfo: DeviceInfo
    /** Set only when KYM is enabled; null otherwise. */
    var kymWebLinkExtender: KymWebLinkExtender? = null
    lateinit var sessionManager: SessionManager
    /** The analytics facade; AppInitializer adds the configured trackers to it. */
    @get:JvmName("analyticsValue")
    lateinit var analytics: Analytics
    lateinit var configManagerLazy: LazyProvider<ConfigManager>

    init {
        AppContainer.appContext = appContext
        // Logging is planted first so failures later in this setup can be logged.
        Logger.plant(ContextLogTree(appContext))
        var defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is passed into CrashHandler rather than dropped.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))
        RxJavaPlugins.setErrorHandler(GlobalErrorHandler.INSTANCE)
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

        NetworkUtils.connectionSubject = BehaviorRelay()
        NetworkUtils.connectedFlag = appContext.resources.getBoolean(R.bool.offline_mode)
        NetworkUtils.appContext = appContext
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
                ProviderInstaller.installIfNeeded(appContext)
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
        disposables.add(paymentStates.observeOn(scheduler).subscribe(CustomProfileMapper.INSTANCE))
        disposables.add(EventBus.instance.listen(SignOutEvent::class.java).observeOn(scheduler).subscribe(CatalogRemovalConsumer.INSTANCE))
    }

    companion object {

        /**
         * Holds the single container; the lint warning is suppressed because the container keeps
         * context-bearing fields. It is set by getOrCreate.
         */
        @SuppressLint("StaticFieldLeak")
        private var current: AppContainer? = null

        /** The container; reading it before getOrCreate throws UninitializedPropertyAccessException. */
        val instance: AppContainer
            @JvmName("instanceValue") get() = getInstance()

        /** The application context handed to the constructor; set before any other setup runs. */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @JvmStatic
        @Synchronized
        fun getInstance(): AppContainer {
            return current ?: throw UninitializedPropertyAccessException("AppContainer has not been created")
        }

        @JvmStatic
        fun instance(): AppContainer = getInstance()

        @JvmStatic
        fun get(): AppContainer = getInstance()

        /** The container also serves the few component-style calls (hotZoneManager, dialogFactory). */
        @JvmStatic
        fun getComponent(): AppContainer = getInstance()

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): AppContainer {
            if (current == null) {
                current = AppContainer(context)
            }
            return current!!
        }
    }

    /**
     * Reads the lateinit sessionCache and shareManager, which must be set before this is called;
     * builds a new helper per activity.
     */
    fun createActivityComponent(activity: Activity): OrderHelper {
        return OrderHelper(activity,
            getBookmarkDao(), sessionProvider.get(),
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
