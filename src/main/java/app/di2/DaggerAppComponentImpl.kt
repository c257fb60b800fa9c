package app.di2

import android.content.Context
import ads.AdsManager
import app.ads.AdvertisementViewBuilder
import app.account.books.ExternalAccountManager
import app.account.books.ServiceCache
import app.catalog.ConnectionChecker
import app.di.AppCoreModule
import app.di.AppContainer
import app.di.ApplicationModule
import app.di.CommonModule
import app.di.ContextFactory
import app.di.SharingUseCaseMap
import app.di.SupportModule
import analytics.Analytics
import analytics.AnalyticsTracker
import app.di3.ReaderLauncher
import cache.CacheStore
import app.di.BrazeFactory
import app.di.FeatureModule
import app.di.SharingUseCaseFactory
import app.di.ManagerFactory as ServiceCacheFactory
import app.di.ServiceFactory as CrashReporterFactory
import app.catalog.CrashReporter
import app.crash.ServiceProviderFactory
import app.search.BrazeAnalyticsProvider
import app.search.BrazeCardsStore
import com.braze.Braze
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.DialogFactory
import com.evsanor.pressreader.android.deeplinking.DeepLinkRouter
import config.ConfigManager
import config.SubscriptionManager
import downloads.DownloadManager
import hotspot.HotspotController
import app.api.DalraVanConfigurationRepository
import app.api.DefaultDalraVanConfigurationRepository
import app.catalog.TokenProvider
import dalravan.DalraVanApi
import endpoints.ApiEndpoints
import garmelor.DalraVanConfigurationRemoteDataSource
import garmelor.DalraVanDataSourceFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import pages.PageLoader
import preferences.PreferenceStore
import search.SearchRepository
import app.ui2.DatabaseHelper
import app.ui2.DataServiceFactory
import app.ui2.ManagerFactory
import app.ui2.ServiceFactory
import app.account.AccountPresenterFactory
import app.config.Storage
import app.provider.InstanceProvider
import dagger.internal.Factory
import app.ui2.VersionTracker
import com.evsanor.pressreader.android.core.DataStorage
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import commerce.ProductModule
import config.AppConfiguration
import config.Settings
import dagger.Lazy
import dagger.internal.DoubleCheck
import executors.ExecutorsModule
import feed.CategoryFeed
import feed.SocialProfileFeed
import feed.TopNewsFeed
import app.state.ArticleStateController
import app.state.AutoTranslationManager
import images.ImageLoader
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import javax.inject.Provider
import modules.ContextModule
import navigation.AppComponentProvider
import androidx.lifecycle.ViewModelProvider
import storage.DataModule

/**
 * The core component. It holds the modules AppInitializer collected and one memoized provider per
 * shared service; each service is built the first time it is asked for and then kept. inject fills
 * the container with these services, so the container and the components share the same objects.
 */
class DaggerAppComponentImpl(
    val applicationModule: ApplicationModule,
    val commonModule: CommonModule,
    val dataModule: DataModule,
    val contextModule: ContextModule,
    val appCoreModule: AppCoreModule,
    val trackingServiceMap: SharingUseCaseMap,
    val supportModule: SupportModule,
    val executorsModule: ExecutorsModule,
    val productModule: ProductModule,
) : app.di.ComponentBase {
    /** The application Context, from the application module. */
    val context: Context = ContextFactory.provideContext(applicationModule)

    val appConfigurationProvider: Provider<AppConfiguration> =
        memoize { AppConfiguration(context) }

    fun appConfiguration(): AppConfiguration = appConfigurationProvider.get()

    val advertisementViewBuilderProvider: Provider<AdvertisementViewBuilder> = memoize { AdvertisementViewBuilder() }

    fun advertisementViewBuilder(): AdvertisementViewBuilder = advertisementViewBuilderProvider.get()

    /** The component's objects, as the publications hub reads them. */
    val dependencies: DaggerAppComponentImpl get() = this

    fun permissionHelper(): permissions.PermissionHelper = permissions.PermissionHelper(context)

    /** The ads of the screens; the container's getAdsManager serves the same one. */
    val adsManagerProvider: Provider<AdsManager> = memoize { AdsManager() }

    fun adsRepository(): AdsManager = adsManagerProvider.get()

    val settingsProvider: Provider<Settings> =
        memoize { Settings(context) }

    /** The app's file storage, as the database helper and the service manager take it. */
    private val storageProvider: InstanceProvider<Storage> = InstanceProvider { Storage(DataStorage.getRoot()) }

    val databaseHelperProvider: Provider<DatabaseHelper> = memoize(
        ManagerFactory({ context }, { settingsProvider.get() }, storageProvider, { appConfigurationProvider.get() })
    )

    val serviceManagerProvider: Provider<ServiceManager> = memoize(
        DataServiceFactory({ context }, { databaseHelperProvider.get() }, storageProvider,
            { appConfigurationProvider.get() }, { cacheStoreProvider.get() })
    )

    val serviceReachabilityProvider: Provider<ServiceReachability> = memoize(
        ServiceFactory({ ConnectionChecker(appConfigurationProvider.get()) }, { serviceManagerProvider.get() })
    )

    val externalAccountManagerProvider: Provider<ExternalAccountManager> =
        memoize { ExternalAccountManager(context, serviceManagerProvider.get()) }

    private val serviceCacheProvider: Provider<ServiceCache> =
        memoize(ServiceCacheFactory(applicationModule, { context }, { serviceManagerProvider.get() }))

    val analyticsProvider: Provider<Analytics> = memoize { Analytics() }

    /** The library's item store (the issues ordered or downloaded); the container's getAccountManager. */
    val appSettingsProvider: Provider<app.dispatch.AppSettings> = memoize { app.dispatch.AppSettings() }

    /** The config manager starts from the configuration the app was built with. */
    val configManagerProvider: Provider<ConfigManager> =
        memoize { ConfigManager(ConfigManager.Store(appConfigurationProvider.get())) }

    val dialogFactoryProvider: Provider<DialogFactory> = memoize { DialogFactory() }

    val hotspotControllerProvider: Provider<HotspotController> = memoize { HotspotController(context) }

    /** The app's analytics tracker: the facade's, which passes each event on to every tracker added at start. */
    val analyticsTrackerProvider: Provider<AnalyticsTracker> =
        memoize { analyticsProvider.get().tracker }

    /**
     * The sponsorship repository: DalraVanApi (Retrofit, on the endpoint current when first asked)
     * through the remote data source's factory, cached until the hotspot controller's state changes.
     */
    val dalraVanRepositoryProvider: Provider<DalraVanConfigurationRepository> = memoize {
        val api = Retrofit.Builder().baseUrl(ApiEndpoints.current.url).addConverterFactory(MoshiConverterFactory.create())
            .build().create(DalraVanApi::class.java)
        val tokens = Provider { TokenProvider(serviceManagerProvider.get(), serviceReachabilityProvider.get()) }
        val remote = DalraVanDataSourceFactory(Provider { api }, tokens).get() as DalraVanConfigurationRemoteDataSource
        DefaultDalraVanConfigurationRepository(hotspotControllerProvider.get(), remote)
    }

    val cacheStoreProvider: Provider<CacheStore> = memoize { CacheStore() }

    /** The crash reporter (Crashlytics), on the app's configuration. */
    val crashReporterProvider: Provider<CrashReporter> = memoize(CrashReporterFactory(applicationModule,
        memoize<CrashReporter>(ServiceProviderFactory { appConfigurationProvider.get() })::get))

    /** Braze's content cards, kept for the hub's banners (refreshed when the store is built). */
    val brazeCardsStoreProvider: Provider<BrazeCardsStore> =
        memoize(BrazeAnalyticsProvider(memoize<Braze>(BrazeFactory(FeatureModule(), { context }))::get))

    fun brazeCardsStore(): BrazeCardsStore = brazeCardsStoreProvider.get()

    /** The custom analytics profiles of the publications read (the reader's pages, orders). */
    val customProfileTrackerProvider: Provider<CustomProfileTracker> = memoize { CustomProfileTracker(context) }

    val navigatorProvider: Provider<AppComponentProvider> = memoize { AppComponentProvider(context) }

    val searchRepositoryProvider: Provider<SearchRepository> =
        memoize { SearchRepository(databaseHelperProvider.get()) }

    val subscriptionManagerProvider: Provider<SubscriptionManager> = memoize { SubscriptionManager() }

    val downloadManagerProvider: Provider<DownloadManager> =
        memoize { DownloadManager(context, appConfigurationProvider.get(), serviceManagerProvider.get()) }

    val deepLinkRouterProvider: Provider<DeepLinkRouter> = memoize { DeepLinkRouter(context) }

    val catalogManagerProvider: Provider<CatalogManager> =
        memoize { CatalogManager(databaseHelperProvider.get(), serviceManagerProvider.get()) }

    /**
     * The sharing use case: the Appsflyer one when the configuration has an Appsflyer id, the
     * default one otherwise. requireNotNull throws if the map lacks the chosen entry.
     */
    val readerLauncherProvider: Provider<ReaderLauncher> =
        memoize(SharingUseCaseFactory(trackingServiceMap, { appConfigurationProvider.get() }))

    /**
     * Fills the container's services. Each lazy resolves its provider on first get(), so a service
     * is built only when the app first uses it.
     */
    fun inject(appContainer: AppContainer) {
        appContainer.context = context
        appContainer.configurationProvider = lazy(appConfigurationProvider)
        appContainer.settingsProvider = lazy(settingsProvider)
        appContainer.databaseHelper = databaseHelperProvider.get()
        // Gives REST and XML requests their User-Agent, language and device ids.
        appContainer.localeManager = config.LocaleManager(context, appConfigurationProvider.get())
        appContainer.serviceManagerProvider = lazy(serviceManagerProvider)
        appContainer.serviceRegistryProvider = lazy(serviceReachabilityProvider)
        appContainer.shareRepositoryProvider = lazy(externalAccountManagerProvider)
        appContainer.shareManager = serviceCacheProvider.get()
        // Sharing of articles, issues and page sets through the configured direct-link launcher.
        appContainer.sharingHelper = app.di3.LauncherFactory(readerLauncherProvider, catalogManagerProvider,
            analyticsTrackerProvider).get() as app.di3.ArticleSharingHelper
        appContainer.analytics = analyticsProvider.get()
        appContainer.configManagerLazy = lazy(configManagerProvider)
        appContainer.storageProvider = lazy(dialogFactoryProvider)
        appContainer.hotspotProvider = lazy(hotspotControllerProvider)
        appContainer.analyticsTracker = analyticsTrackerProvider.get()
        appContainer.sessionCache = analyticsTrackerProvider.get()
        appContainer.cacheStoreProvider = lazy(cacheStoreProvider)
        appContainer.cacheProvider = lazy(navigatorProvider)
        appContainer.analyticsProvider = lazy(searchRepositoryProvider)
        appContainer.subscriptionProvider = lazy(subscriptionManagerProvider)
        appContainer.downloadManagerProvider = lazy(downloadManagerProvider)
        appContainer.deepLinkProvider = lazy(deepLinkRouterProvider)
        appContainer.preferenceStore = PreferenceStore(context)
        appContainer.pageLoader = PageLoader()
        appContainer.pushRegistrar = app.download.DownloadServiceClient(context)
        appContainer.downloadRegistry = app.download.DownloadNotifier()
        appContainer.bookmarkDaoProvider = lazy(catalogManagerProvider)
        appContainer.accountProvider = lazy(appSettingsProvider)
        appContainer.adsProvider = lazy(adsManagerProvider)
        // The per-publication tracking profiles and the crash reporter the reader reports to.
        appContainer.profileProvider = lazy(customProfileTrackerProvider)
        appContainer.themeManager = crashReporterProvider.get()
        // The session manager is created by AppInitializer right after the feature components;
        // the lazy hands out that one instance.
        appContainer.sessionProvider = Lazy { appContainer.sessionManager }
        // Device registration and sign-in (DeviceAuthorizer's registrar) over the same session.
        appContainer.editionProvider = lazy(memoize(
            AccountPresenterFactory({ settingsProvider.get() }, { config.DeviceConfig(context) },
                { serviceManagerProvider.get() }, { appContainer.sessionManager })
        ))
    }

    /**
     * Image sizing for feed cards: the display size of the application context less the status
     * bar height.
     */
    val imageLoaderProvider: Provider<ImageLoader> = memoize {
        val displaySize = ScreenUtils.getDisplaySize(context)
        ImageLoader(context, displaySize.x, displaySize.y - ScreenUtils.getStatusBarHeight(context))
    }

    /** Gives the category feed the image sizing its cards use. */
    fun inject(feed: CategoryFeed) {
        feed.dataSource = imageLoaderProvider.get()
    }

    /** The auto-translation settings and the per-type switches of the article views. */
    val autoTranslationManagerProvider: Provider<AutoTranslationManager> = memoize {
        AutoTranslationManager(appConfigurationProvider.get(), settingsProvider.get(), analyticsTrackerProvider.get())
    }

    fun getAutoTranslationManager(): AutoTranslationManager = autoTranslationManagerProvider.get()

    /**
     * Keeps the auto-translation switches in step with the connection, the hotzone, payments,
     * subscriptions and settings; built at start (AppInitializer) so that it follows them from then.
     */
    val articleStateControllerProvider: Provider<ArticleStateController> = memoize {
        ArticleStateController(serviceReachabilityProvider.get(), hotspotControllerProvider.get(),
            appConfigurationProvider.get(), autoTranslationManagerProvider.get())
    }

    /** Gives the top news feed the image lookup it fills missing article images with. */
    fun inject(feed: TopNewsFeed) {
        feed.dataSource = imageLoaderProvider.get()
    }

    /** Gives the social profile feed the image lookup it fills missing article images with. */
    fun inject(feed: SocialProfileFeed) {
        feed.profileSource = imageLoaderProvider.get()
    }

    /** The user's collections for the article popup's save entry. */
    val collectionsRepositoryProvider: Provider<app.collections.CollectionsRepository> =
        memoize { app.collections.CollectionsRepository(context) }

    /** Fills the article popup's configuration and collections. */
    fun inject(popup: app.articledetails.ArticleDetailsPresenter) {
        popup.appConfig = appConfigurationProvider.get()
        popup.collectionRepository = collectionsRepositoryProvider.get()
    }

    /** Fills the settings and tracker of the version tracker, which builds itself on first use. */
    fun inject(versionTracker: VersionTracker) {
        versionTracker.settings = settingsProvider.get()
        versionTracker.accountManager = analyticsTrackerProvider.get()
    }

    /** The view models of the publications screens (hub, details, lists, search, issue, collections). */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> =
        memoize { app.di.PublicationsViewModels.factory(this) }

    /** The same factory, as the publications list reads it. */
    val publicationsListViewModelFactory: Provider<ViewModelProvider.Factory>
        get() = viewModelFactoryProvider

    /** The same factory, as the comments dialog reads it. */
    val viewModelProviderFactory: Provider<ViewModelProvider.Factory>
        get() = viewModelFactoryProvider

    /** The navigator, for the screens that open others (search). */
    fun createAccountState(): AppComponentProvider = navigatorProvider.get()

    /** The analytics tracker, as the search screen reads it. */
    val userSessionProvider: Provider<tracking.Tracker> = memoize { tracking.DefaultTracker() }

    private companion object {
        fun <T : Any> memoize(create: () -> T): Provider<T> =
            DoubleCheck.provider(Provider { create() })

        /** The factory's object, built on the first get() and then kept. */
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> memoize(factory: Factory<*>): Provider<T> = DoubleCheck.provider(factory as Provider<T>)

        fun <T : Any> lazy(provider: Provider<T>): Lazy<T> = DoubleCheck.lazy(provider)
    }
}
