/*
 * Builds the app's object graph by hand and hands its pieces to screens, views, handlers and
 * services. The init block creates one factory per dependency, in order, passing each the provider
 * fields it needs. Most factories are wrapped with Memoizer.memoize and stored in a field, so
 * later factories and the methods below share that same provider object. After construction, the
 * accessor methods return provider get() results, and the inject overloads set fields on their
 * targets from those providers. A few members build new objects on each call, such as
 * dqIssueRepository, serviceApi and the deep-link handler, so those objects are not held by any
 * provider.
 */
package beltalor

import android.content.Context

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.AppEnvironment
import com.evsanor.pressreader.android.core.ServiceDirectory
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTrackerFactory
import com.evsanor.pressreader.android.core.catalog.CatalogStore
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

import access.AccessManager
import access.AccessManagerFactory
import access.SubscriptionRuleFactory

import account.AccountView
import account.AuthManager
import account.AuthManagerFactory

import analytics.AnalyticsReporter
import analytics.AnalyticsTracker

import appmodule.ApiEndpointsFactory
import appmodule.AppModule
import appmodule.AuthServiceFactory
import app.di.ContextFactory
import appmodule.CoreComponent
import appmodule.EventDispatcherFactory
import appmodule.EventSenderFactory
import appmodule.EventsModule
import appmodule.FeedModule
import appmodule.FeedSourceFactory
import appmodule.GeoServiceFactory
import appmodule.HomeActivity
import appmodule.IssuesModule
import appmodule.MainRouterFactory
import appmodule.ScreenRouterFactory
import appmodule.SharingModule
import appmodule.StoreRepositoryFactory

import auth.AuthService

import billing.BillingManager

import bookmarks.BookmarkManager
import bookmarks.BookmarkManagerFactory
import bookmarks.BookmarkSync
import bookmarks.BookmarkSyncFactory

import bundles.BundleController
import bundles.BundleControllerFactory

import cache.DiskCache
import cache.DiskCacheFactory
import cache.MemoryCache
import cache.MemoryCacheFactory

import catalogdb.CatalogSourceFactory
import catalogdb.CatalogStoreFactory

import app.comments3.CommentsRepository
import community.CommentsRepositoryFactory
import community.ReadingSettings
import community.ReadingSettingsFactory
import community.SocialProfileRepository
import community.SocialProfileRepositoryFactory

import config.AppConfiguration
import config.AppConfigurationFactory
import config.AppStatus
import config.AppStatusFactory
import config.GeneralInfo
import config.GeneralInfoFactory
import config.NetworkStatus
import config.NetworkStatusFactory
import config.ResourceProvider
import config.ResourceProviderFactory
import config.UserPreferences
import config.UserPreferencesFactory

import data.AppEnvironmentFactory
import data.LocalStore
import data.LocalStoreFactory
import data.MainRouter
import data.ScreenRouter
import data.ServiceDirectoryFactory
import data.ServiceManagerFactory
import data.StartupHandler

import datamodule.DataModule

import datasource.CatalogDataSource
import datasource.CatalogDataSourceFactory
import datasource.DqDataSource
import datasource.PromoDataSource

import deeplink.DeepLinkActivity

import downloads.DownloadManager
import downloads.DownloadManagerFactory

import endpoints.ApiEndpoints

import events.EventSender
import events.ProfileEventHandler

import feed.FeedManager
import feed.FeedManagerFactory
import feed.FeedSource

import feedcache.FeedCache

import feedstore.FeedStore

import files.FileManager
import files.FileManagerFactory

import history.HistoryManager

import historymodule.HistoryManagerFactory

import http.RequestQueueFactory

import inject.BindingProvider
import inject.BindingSet
import inject.Memoizer

import injectapi.InstanceProvider

import issuerepo.CatalogIssueRepository
import issuerepo.CatalogIssueRepositoryFactory
import issuerepo.DqIssueRepository
import issuerepo.PromoRepository
import issuerepo.PromoRepositoryFactory

import issues.EditionCache
import issues.EditionCacheFactory
import issues.IssueDao
import issues.IssueDaoFactory
import issues.IssueService
import issues.IssueServiceFactory
import issues.ReadingHistory
import issues.ReadingHistoryFactory

import links.LinkResolver
import links.LinkResolverFactory

import location.GeoService
import location.LocationProvider
import location.LocationProviderFactory

import mappers.AccessStatusMapper
import mappers.AccessStatusMapperFactory
import mappers.IssueListMapper
import mappers.IssueListMapperFactory
import mappers.IssueMapper
import mappers.IssueMapperFactory
import mappers.PromoMapper
import mappers.PromoMapperFactory
import mappers.XmlNodeToGetIssuesMapper
import mappers.XmlNodeToIssueAccessStatusMapper

import navigation.NavigatorFactory

import pages.PageGridView
import pages.PageListView
import pages.PagePreview
import pages.PageThumbnailView
import pages.PageView

import platform.PlatformModule

import promo.PromoFactory
import promo.PromoService

import provision.FeedCacheFactory
import provision.FeedStoreFactory
import provision.GsonFactory
import provision.ModuleSwitchFactory
import provision.SharingProviderFactory

import publications.PublicationsPresenter

import reader.ReaderView

import request.RequestHelper
import request.RequestQueue

import routing.DeepLinkParser

import service.EndpointConfig
import service.EndpointConfigFactory
import service.EndpointResolverFactory
import service.ServiceApi

import services.ServicesModule

import sharing.ShareHelper

import store.StoreFactory
import store.StoreFeedRepository
import store.StoreFeedRepositoryFactory
import store.StoreLinkHelper
import store.StoreRepository
import store.StoreService

import subscription.SubscriptionManager
import subscription.SubscriptionManagerFactory

import toolbar.ReadingMenu
import toolbar.ReadingToolbar

import tracking.TrackingModule

/**
 * The suppression covers the generic casts such as contextProvider as InstanceProvider<Context>.
 * On the JVM only the raw InstanceProvider type is checked at run time, so a provider with the
 * wrong element type would fail only where its value is used. Constructor parameters without val
 * are read only during init. appModule and sharingModule stay as properties because context(),
 * dqIssueRepository, inject(HomeActivity), inject(ArticleDetailsView) and shareHelper() read them
 * after construction.
 */
@Suppress("UNCHECKED_CAST")
class AppComponent(
    val appModule: AppModule,
    val issuesModule: IssuesModule,
    val servicesModule: ServicesModule,
    trackingModule: TrackingModule,
    val sharingModule: SharingModule,
    feedModule: FeedModule,
    eventsModule: EventsModule,
    platformModule: PlatformModule,
    dataModule: DataModule
) : CoreComponent
{
    // This provider is not memoized. It is passed raw to factories, mostly cast to
    // InstanceProvider<Context>. Methods that need a Context after construction call
    // ContextFactory.provide(appModule) directly instead of using this field.
    var contextProvider: ContextFactory
    var appConfigurationProvider: BindingProvider<AppConfiguration>
    var generalInfoProvider: BindingProvider<GeneralInfo>
    var userPreferencesProvider: BindingProvider<UserPreferences>
    var localStoreProvider: BindingProvider<LocalStore>
    var memoryCacheProvider: BindingProvider<MemoryCache>
    var serviceManagerProvider: BindingProvider<ServiceManager>
    var gsonProvider: BindingProvider<Gson>
    // Plain factory fields like this one stay unwrapped and are handed to other factories as
    // inputs. Only storeFeedRepositoryFactory is also stored in a memoized form.
    var catalogSourceFactory: CatalogSourceFactory
    var catalogStoreProvider: BindingProvider<CatalogStore>
    var issueDaoProvider: BindingProvider<IssueDao>
    var issueServiceProvider: BindingProvider<IssueService>
    var endpointConfigProvider: BindingProvider<EndpointConfig>
    var serviceDirectoryProvider: BindingProvider<ServiceDirectory>
    var storeServiceProvider: BindingProvider<StoreService>
    var analyticsTrackerProvider: BindingProvider<AnalyticsTracker>
    var analyticsReporterProvider: BindingProvider<AnalyticsReporter>
    var authServiceFactory: AuthServiceFactory
    var authManagerProvider: BindingProvider<AuthManager>
    var appEnvironmentProvider: BindingProvider<AppEnvironment>
    var networkStatusProvider: BindingProvider<NetworkStatus>
    var subscriptionManagerProvider: BindingProvider<SubscriptionManager>
    var subscriptionRuleFactory: SubscriptionRuleFactory
    var storeFactory: StoreFactory
    // This set is assembled in init from a BindingSet.Builder whose only addition is storeFactory,
    // as a collection provider. It is the sole input of AccessManagerFactory.
    var accessRuleSet: BindingSet<Any>
    var accessManagerProvider: BindingProvider<AccessManager>
    var bookmarkManagerProvider: BindingProvider<BookmarkManager>
    var requestQueueProvider: BindingProvider<RequestQueue>
    var fileManagerProvider: BindingProvider<FileManager>
    var mainRouterProvider: BindingProvider<MainRouter>
    var billingManagerProvider: BindingProvider<BillingManager>
    var screenRouterProvider: BindingProvider<ScreenRouter>
    var historyManagerProvider: BindingProvider<HistoryManager>
    var locationProviderProvider: BindingProvider<LocationProvider>
    var geoServiceProvider: BindingProvider<GeoService>
    var storeRepositoryProvider: BindingProvider<StoreRepository>
    var apiEndpointsProvider: BindingProvider<ApiEndpoints>
    var requestHelperProvider: BindingProvider<RequestHelper>
    var downloadManagerProvider: BindingProvider<DownloadManager>
    var feedSourceFactory: FeedSourceFactory
    var feedManagerProvider: BindingProvider<FeedManager>
    var resourceProviderFactory: ResourceProviderFactory
    var feedStoreProvider: BindingProvider<FeedStore>
    var feedCacheProvider: BindingProvider<FeedCache>
    // This factory is held twice: raw in this field, and wrapped by Memoizer.memoize in
    // storeFeedRepositoryProvider. HomeActivity reads the wrapped one.
    var storeFeedRepositoryFactory: StoreFeedRepositoryFactory
    var storeFeedRepositoryProvider: BindingProvider<StoreFeedRepository>
    var linkResolverProvider: BindingProvider<LinkResolver>
    // This field and eventSenderProvider both yield EventSender but come from different factories.
    // eventDispatcher() reads this one, while all the page views are given eventSenderProvider.
    // Swapping the two changes which sender each caller receives.
    var eventDispatcherProvider: BindingProvider<EventSender>
    var eventSenderProvider: BindingProvider<EventSender>
    var bundleControllerProvider: BindingProvider<BundleController>
    var endpointResolverFactory: EndpointResolverFactory
    var promoServiceProvider: BindingProvider<PromoService>
    var bookmarkSyncProvider: BindingProvider<BookmarkSync>
    var readingSettingsProvider: BindingProvider<ReadingSettings>
    var commentsRepositoryProvider: BindingProvider<CommentsRepository>
    var socialProfileRepositoryProvider: BindingProvider<SocialProfileRepository>
    var shareHelperFactory: SharingProviderFactory
    var readingHistoryProvider: BindingProvider<ReadingHistory>
    var editionCacheProvider: BindingProvider<EditionCache>
    var customProfileTrackerProvider: BindingProvider<CustomProfileTracker>
    var catalogDataSourceProvider: BindingProvider<CatalogDataSource>
    var diskCacheProvider: BindingProvider<DiskCache>
    var issueListMapperProvider: BindingProvider<IssueListMapper>
    var issueMapperProvider: BindingProvider<IssueMapper>
    var accessStatusMapperProvider: BindingProvider<AccessStatusMapper>
    var catalogIssueRepositoryProvider: BindingProvider<CatalogIssueRepository>
    var appStatusProvider: BindingProvider<AppStatus>
    var navigatorFactory: NavigatorFactory
    var promoDataSourceProvider: BindingProvider<PromoDataSource>
    var moduleSwitchFactory: ModuleSwitchFactory
    var promoMapperProvider: BindingProvider<PromoMapper>
    var promoRepositoryProvider: BindingProvider<PromoRepository>

    // Order matters here. Each assignment reads fields set on earlier lines, and the compiler
    // rejects reading a property in init before it is assigned. For example,
    // userPreferencesProvider needs appConfigurationProvider and generalInfoProvider.
    // localStoreProvider then needs userPreferencesProvider, and serviceManagerProvider needs
    // localStoreProvider. Those four must stay in that relative order, and so must every later
    // factory relative to its inputs.
    init {
        // Every other Context consumer in the graph gets its Context through this one provider
        // built from appModule.
        contextProvider = ContextFactory(appModule)
        appConfigurationProvider = Memoizer.memoize(AppConfigurationFactory(contextProvider as InstanceProvider<Context>))
        generalInfoProvider = Memoizer.memoize(GeneralInfoFactory(contextProvider as InstanceProvider<Context>))
        userPreferencesProvider = Memoizer.memoize(UserPreferencesFactory(contextProvider as InstanceProvider<Context>, appConfigurationProvider, generalInfoProvider))
        localStoreProvider = Memoizer.memoize(LocalStoreFactory(contextProvider as InstanceProvider<Context>, userPreferencesProvider, generalInfoProvider, appConfigurationProvider))
        // Factories that take no inputs are taken from their InstanceHolder.INSTANCE object rather
        // than constructed, then wrapped like the rest.
        memoryCacheProvider = Memoizer.memoize(MemoryCacheFactory.InstanceHolder.INSTANCE)
        serviceManagerProvider = Memoizer.memoize(ServiceManagerFactory(contextProvider as InstanceProvider<Context>, localStoreProvider, generalInfoProvider, appConfigurationProvider, memoryCacheProvider))
        // Gson comes from dataModule. The catalog source and the feed store below both take this
        // same provider.
        gsonProvider = Memoizer.memoize(GsonFactory(dataModule))
        catalogSourceFactory = CatalogSourceFactory(contextProvider as InstanceProvider<Context>, gsonProvider)
        catalogStoreProvider = Memoizer.memoize(CatalogStoreFactory(catalogSourceFactory, 0))
        issueDaoProvider = Memoizer.memoize(IssueDaoFactory(localStoreProvider))
        issueServiceProvider = Memoizer.memoize(IssueServiceFactory(serviceManagerProvider, catalogStoreProvider, appConfigurationProvider, issueDaoProvider))
        endpointConfigProvider = Memoizer.memoize(EndpointConfigFactory(appConfigurationProvider))
        serviceDirectoryProvider = Memoizer.memoize(ServiceDirectoryFactory(endpointConfigProvider, serviceManagerProvider))
        // StoreFactory is used twice with different inputs. Here it takes the context and service
        // manager to back storeServiceProvider. Further down it takes appModule and
        // subscriptionRuleFactory to supply the access rules.
        storeServiceProvider = Memoizer.memoize(StoreFactory(contextProvider, serviceManagerProvider))
        // The analytics tracker sits downstream of the issue service, service directory and store
        // service, so those three must be assigned above this line.
        analyticsTrackerProvider = Memoizer.memoize(AnalyticsTrackerFactory(trackingModule, contextProvider, appConfigurationProvider, serviceManagerProvider, issueServiceProvider, serviceDirectoryProvider, storeServiceProvider))
        analyticsReporterProvider = Memoizer.memoize(AnalyticsReporterFactory(trackingModule, appConfigurationProvider, analyticsTrackerProvider))
        authServiceFactory = AuthServiceFactory(appModule)
        // authServiceFactory is not memoized, so AuthManagerFactory receives the bare factory,
        // cast to InstanceProvider<AuthService>.
        authManagerProvider = Memoizer.memoize(AuthManagerFactory(userPreferencesProvider, generalInfoProvider, serviceManagerProvider, authServiceFactory as InstanceProvider<AuthService>))
        appEnvironmentProvider = Memoizer.memoize(AppEnvironmentFactory.InstanceHolder.INSTANCE)
        networkStatusProvider = Memoizer.memoize(NetworkStatusFactory(contextProvider as InstanceProvider<Context>, serviceManagerProvider))
        subscriptionManagerProvider = Memoizer.memoize(SubscriptionManagerFactory(contextProvider as InstanceProvider<Context>, serviceDirectoryProvider, appConfigurationProvider, userPreferencesProvider, appEnvironmentProvider, networkStatusProvider))
        // Subscriptions reach access control through a chain. subscriptionManagerProvider feeds
        // SubscriptionRuleFactory, which feeds storeFactory, which becomes the collection provider
        // of accessRuleSet, which is the only input of AccessManagerFactory. The bookmark manager
        // and feed manager take accessManagerProvider, so they sit downstream of this chain.
        subscriptionRuleFactory = SubscriptionRuleFactory(subscriptionManagerProvider)
        storeFactory = StoreFactory(appModule, subscriptionRuleFactory)
        val defaultSize = BindingSet.DEFAULT_SIZE
        // Nothing is added to itemProviders, so the set's contributions come from storeFactory's
        // collection. The third BindingSet argument is passed as null.
        val builder = BindingSet.Builder<Any>()
        builder.collectionProviders.add(storeFactory)
        accessRuleSet = BindingSet(builder.itemProviders, builder.collectionProviders, null)
        accessManagerProvider = Memoizer.memoize(AccessManagerFactory(accessRuleSet))
        bookmarkManagerProvider = Memoizer.memoize(BookmarkManagerFactory(appConfigurationProvider, userPreferencesProvider, accessManagerProvider))
        requestQueueProvider = Memoizer.memoize(RequestQueueFactory(appModule, contextProvider))
        fileManagerProvider = Memoizer.memoize(FileManagerFactory(contextProvider as InstanceProvider<Context>, generalInfoProvider, serviceManagerProvider))
        mainRouterProvider = Memoizer.memoize(MainRouterFactory(platformModule, contextProvider as InstanceProvider<Context>))
        // billingManagerProvider is filled from ModuleSwitchFactory with platformModule, the
        // context and the integer 1. moduleSwitchFactory, assigned further down, is another
        // instance of the same class built with servicesModule, the service manager and 0, and it
        // feeds the promo repository.
        billingManagerProvider = Memoizer.memoize(ModuleSwitchFactory(platformModule, contextProvider, 1))
        screenRouterProvider = Memoizer.memoize(ScreenRouterFactory(platformModule, contextProvider as InstanceProvider<Context>))
        historyManagerProvider = Memoizer.memoize(HistoryManagerFactory(appModule, localStoreProvider))
        locationProviderProvider = Memoizer.memoize(LocationProviderFactory(appConfigurationProvider))
        geoServiceProvider = Memoizer.memoize(GeoServiceFactory(appModule, locationProviderProvider))
        storeRepositoryProvider = Memoizer.memoize(StoreRepositoryFactory(appModule, contextProvider as InstanceProvider<Context>, serviceManagerProvider))
        apiEndpointsProvider = Memoizer.memoize(ApiEndpointsFactory(appModule))
        // The request helper depends on apiEndpointsProvider and requestQueueProvider, both
        // assigned above. The catalog data source and the promo data source below are built from
        // this provider.
        requestHelperProvider = Memoizer.memoize(IssueServiceFactory(appModule, contextProvider, apiEndpointsProvider, requestQueueProvider))
        downloadManagerProvider = Memoizer.memoize(DownloadManagerFactory(contextProvider as InstanceProvider<Context>, appConfigurationProvider, serviceManagerProvider))
        feedSourceFactory = FeedSourceFactory(feedModule, appConfigurationProvider)
        // The raw feedSourceFactory is cast to InstanceProvider<FeedSource> and given to the feed
        // manager together with the issue service and the access manager.
        feedManagerProvider = Memoizer.memoize(FeedManagerFactory(feedSourceFactory as InstanceProvider<FeedSource>, issueServiceProvider, accessManagerProvider))
        resourceProviderFactory = ResourceProviderFactory(contextProvider as InstanceProvider<Context>)
        feedStoreProvider = Memoizer.memoize(FeedStoreFactory(dataModule, contextProvider as InstanceProvider<Context>, generalInfoProvider, gsonProvider))
        // The feed cache wraps the feed store from the previous line. In turn, the cache is an
        // input of StoreFeedRepositoryFactory.
        feedCacheProvider = Memoizer.memoize(FeedCacheFactory(dataModule, feedStoreProvider))
        // The raw resourceProviderFactory is cast to InstanceProvider<ResourceProvider> here. This
        // field is then memoized on the next line, while the raw factory is kept in its own field.
        storeFeedRepositoryFactory = StoreFeedRepositoryFactory(resourceProviderFactory as InstanceProvider<ResourceProvider>, feedCacheProvider, serviceManagerProvider, serviceDirectoryProvider)
        storeFeedRepositoryProvider = Memoizer.memoize(storeFeedRepositoryFactory)
        linkResolverProvider = Memoizer.memoize(LinkResolverFactory(serviceManagerProvider))
        eventDispatcherProvider = Memoizer.memoize(EventDispatcherFactory(eventsModule, contextProvider as InstanceProvider<Context>))
        eventSenderProvider = Memoizer.memoize(EventSenderFactory(eventsModule, contextProvider))
        bundleControllerProvider = Memoizer.memoize(BundleControllerFactory(contextProvider, storeRepositoryProvider))
        endpointResolverFactory = EndpointResolverFactory(serviceDirectoryProvider)
        // PromoFactory is used in two ways. Its constructor, with endpointResolverFactory, backs
        // promoServiceProvider. Its create function, with requestHelperProvider, backs
        // promoDataSourceProvider further down.
        promoServiceProvider = Memoizer.memoize(PromoFactory(endpointResolverFactory, 0))
        bookmarkSyncProvider = Memoizer.memoize(BookmarkSyncFactory(serviceDirectoryProvider, subscriptionManagerProvider, appConfigurationProvider, bookmarkManagerProvider))
        readingSettingsProvider = Memoizer.memoize(ReadingSettingsFactory.InstanceHolder.INSTANCE)
        commentsRepositoryProvider = Memoizer.memoize(CommentsRepositoryFactory(serviceManagerProvider))
        socialProfileRepositoryProvider = Memoizer.memoize(SocialProfileRepositoryFactory.InstanceHolder.INSTANCE)
        // shareHelperFactory is not memoized. HomeActivity reaches it through Memoizer.lazy, while
        // shareHelper() bypasses it and calls SharingProviderFactory.provide.
        shareHelperFactory = SharingProviderFactory(sharingModule, appConfigurationProvider, 1)
        readingHistoryProvider = Memoizer.memoize(ReadingHistoryFactory.InstanceHolder.INSTANCE)
        editionCacheProvider = Memoizer.memoize(EditionCacheFactory.InstanceHolder.INSTANCE)
        customProfileTrackerProvider = Memoizer.memoize(CustomProfileTrackerFactory(contextProvider as InstanceProvider<Context>))
        catalogDataSourceProvider = Memoizer.memoize(CatalogDataSourceFactory(requestHelperProvider, apiEndpointsProvider))
        diskCacheProvider = Memoizer.memoize(DiskCacheFactory.InstanceHolder.INSTANCE)
        issueListMapperProvider = Memoizer.memoize(IssueListMapperFactory.InstanceHolder.INSTANCE)
        issueMapperProvider = Memoizer.memoize(IssueMapperFactory.InstanceHolder.INSTANCE)
        accessStatusMapperProvider = Memoizer.memoize(AccessStatusMapperFactory.InstanceHolder.INSTANCE)
        // create receives five providers, all assigned on the lines just above.
        // catalogDataSourceProvider itself depends on requestHelperProvider and
        // apiEndpointsProvider.
        catalogIssueRepositoryProvider = Memoizer.memoize(CatalogIssueRepositoryFactory.create(catalogDataSourceProvider, diskCacheProvider, issueListMapperProvider, issueMapperProvider, accessStatusMapperProvider))
        appStatusProvider = Memoizer.memoize(AppStatusFactory(contextProvider as InstanceProvider<Context>, appConfigurationProvider, networkStatusProvider))
        // navigatorFactory stays unwrapped. HomeActivity is the only shown reader, through
        // Memoizer.lazy.
        navigatorFactory = NavigatorFactory(appConfigurationProvider, linkResolverProvider, mainRouterProvider)
        promoDataSourceProvider = Memoizer.memoize(PromoFactory.create(requestHelperProvider))
        moduleSwitchFactory = ModuleSwitchFactory(servicesModule, serviceManagerProvider, 0)
        promoMapperProvider = Memoizer.memoize(PromoMapperFactory.InstanceHolder.INSTANCE)
        // This is the last assignment, because it needs promoDataSourceProvider,
        // memoryCacheProvider, moduleSwitchFactory, promoMapperProvider and
        // appConfigurationProvider. Its only reader here is inject(PublicationsPresenter).
        promoRepositoryProvider = Memoizer.memoize(PromoRepositoryFactory.create(promoDataSourceProvider, memoryCacheProvider, moduleSwitchFactory, promoMapperProvider, appConfigurationProvider))
    }

    // Each call builds a new DqIssueRepository, a new data source and both XML mappers. Only the
    // configuration, general info and request helper come from memoized providers, and the Context
    // comes straight from ContextFactory.provide(appModule). Callers that need a single shared
    // repository must keep the returned object themselves.
    override fun dqIssueRepository(): DqIssueRepository {
        val appConfiguration = appConfigurationProvider.get()
        val context = ContextFactory.provide(appModule)
        val generalInfo = generalInfoProvider.get()
        val requestHelper = requestHelperProvider.get()
        val dqDataSource = DqDataSource(appConfiguration, requestHelper, generalInfo, context)
        return DqIssueRepository(dqDataSource, XmlNodeToGetIssuesMapper(), XmlNodeToIssueAccessStatusMapper())
    }

    // The startup handler receives the user preferences and the access manager. The access manager
    // is the end of the subscription and access-rule chain built in init.
    override fun inject(handler: StartupHandler) {
        handler.userPreferences = userPreferencesProvider.get()
        handler.accessManager = accessManagerProvider.get()
    }

    override fun inject(activity: DeepLinkActivity) {
        // A new DeepLinkHandler and a new DeepLinkParser are created on every inject. Only the
        // configuration, link resolver and main router come from providers.
        activity.deepLinkHandler = DeepLinkHandler(appConfigurationProvider.get(), linkResolverProvider.get(), mainRouterProvider.get(), DeepLinkParser())
    }

    // PageView, PageListView, PageGridView, PagePreview and PageThumbnailView are all given
    // eventSenderProvider, not eventDispatcherProvider.
    override fun inject(view: PageView) {
        view.eventSender = eventSenderProvider.get()
    }

    override fun inject(view: AddCommentView) {
        view.commentsRepository = commentsRepositoryProvider.get()
    }

    // The tools block takes four values, all read from memoized providers at inject time.
    override fun inject(block: ArticleToolsBlock) {
        block.readingSettings = readingSettingsProvider.get()
        block.appConfiguration = appConfigurationProvider.get()
        block.userPreferences = userPreferencesProvider.get()
        block.serviceManager = serviceManagerProvider.get()
    }

    override fun inject(toolbar: ReadingToolbar) {
        toolbar.readingSettings = readingSettingsProvider.get()
    }

    // This method has no override modifier, so it is not part of CoreComponent and can only be
    // reached through an AppComponent reference. Some fields receive get() results immediately,
    // and others receive wrappers from Memoizer.lazy around the provider.
    fun inject(activity: HomeActivity) {
        activity.context = ContextFactory.provide(appModule)
        activity.userPreferences = Memoizer.lazy(userPreferencesProvider)
        // This is the first of ten fields in this method filled by calling get() directly. The
        // others are localStore, accessManager, geoService, bookmarkSync, generalInfo,
        // readingSettings, downloadManager, storeRepository, storeFeedRepository and feedManager.
        // Their providers are therefore asked for values during inject.
        activity.localStore = localStoreProvider.get()
        activity.linkResolver = Memoizer.lazy(linkResolverProvider)
        activity.fileManager = Memoizer.lazy(fileManagerProvider)
        // The share helper here comes from shareHelperFactory through Memoizer.lazy.
        // ArticleDetailsView instead gets shareHelper(), which goes through
        // SharingProviderFactory.provide.
        activity.shareHelper = Memoizer.lazy(shareHelperFactory)
        activity.appEnvironment = Memoizer.lazy(appEnvironmentProvider)
        activity.appConfiguration = Memoizer.lazy(appConfigurationProvider)
        activity.readingHistory = Memoizer.lazy(readingHistoryProvider)
        activity.editionCache = Memoizer.lazy(editionCacheProvider)
        activity.analyticsTracker = Memoizer.lazy(analyticsTrackerProvider)
        activity.analyticsReporter = Memoizer.lazy(analyticsReporterProvider)
        activity.issueService = Memoizer.lazy(issueServiceProvider)
        activity.issueDao = Memoizer.lazy(issueDaoProvider)
        activity.historyManager = Memoizer.lazy(historyManagerProvider)
        activity.accessManager = accessManagerProvider.get()
        activity.geoService = geoServiceProvider.get()
        activity.customProfileTracker = Memoizer.lazy(customProfileTrackerProvider)
        activity.promoService = Memoizer.lazy(promoServiceProvider)
        activity.subscriptionManager = Memoizer.lazy(subscriptionManagerProvider)
        activity.bookmarkSync = bookmarkSyncProvider.get()
        activity.generalInfo = generalInfoProvider.get()
        activity.serviceManager = Memoizer.lazy(serviceManagerProvider)
        activity.serviceDirectory = Memoizer.lazy(serviceDirectoryProvider)
        activity.authManager = Memoizer.lazy(authManagerProvider)
        activity.readingSettings = readingSettingsProvider.get()
        activity.catalogIssueRepository = Memoizer.lazy(catalogIssueRepositoryProvider)
        activity.eventSender = Memoizer.lazy(eventSenderProvider)
        activity.downloadManager = downloadManagerProvider.get()
        activity.storeRepository = storeRepositoryProvider.get()
        // This value is read from the memoized wrapper of storeFeedRepositoryFactory, not from the
        // raw factory field.
        activity.storeFeedRepository = storeFeedRepositoryProvider.get()
        activity.storeService = Memoizer.lazy(storeServiceProvider)
        activity.networkStatus = Memoizer.lazy(networkStatusProvider)
        activity.appStatus = Memoizer.lazy(appStatusProvider)
        // navigatorFactory is not memoized in init. The only wrapping on this path is
        // Memoizer.lazy.
        activity.navigator = Memoizer.lazy(navigatorFactory)
        activity.feedManager = feedManagerProvider.get()
    }

    // A new ServiceApi is created around the memoized service manager on every call, including the
    // call from inject(PublicationsPresenter).
    override fun serviceApi(): ServiceApi {
        return ServiceApi(serviceManagerProvider.get())
    }

    // The profile event handler only needs the social profile repository, whose factory came from
    // InstanceHolder.INSTANCE in init.
    override fun inject(handler: ProfileEventHandler) {
        handler.socialProfileRepository = socialProfileRepositoryProvider.get()
    }

    override fun inject(view: PageListView) {
        view.eventSender = eventSenderProvider.get()
    }

    override fun inject(view: PageGridView) {
        view.eventSender = eventSenderProvider.get()
    }

    // Two values here are not taken from providers. shareHelper() goes through
    // SharingProviderFactory.provide. A new StoreLinkHelper is built from the Context on every
    // inject. The other fields come from memoized providers.
    override fun inject(view: ArticleDetailsView) {
        view.shareHelper = shareHelper()
        view.bundleController = bundleControllerProvider.get()
        view.storeLinkHelper = StoreLinkHelper(ContextFactory.provide(appModule))
        view.storeRepository = storeRepositoryProvider.get()
        view.promoService = promoServiceProvider.get()
        view.downloadManager = downloadManagerProvider.get()
        view.bookmarkSync = bookmarkSyncProvider.get()
    }

    // The reader view gets the same readingSettings provider as the toolbar, the menu, the tools
    // block and HomeActivity.
    override fun inject(view: ReaderView) {
        view.readingSettings = readingSettingsProvider.get()
        view.appConfiguration = appConfigurationProvider.get()
    }

    override fun inject(preview: PagePreview) {
        preview.eventSender = eventSenderProvider.get()
    }

    override fun inject(menu: ReadingMenu) {
        menu.readingSettings = readingSettingsProvider.get()
    }

    // Both comment views, this one and AddCommentView, read commentsRepositoryProvider. Only this
    // one also receives the configuration.
    override fun inject(view: BaseCommentsThreadView) {
        view.commentsRepository = commentsRepositoryProvider.get()
        view.appConfiguration = appConfigurationProvider.get()
    }

    // The presenter receives a fresh ServiceApi from serviceApi(), plus the promo and catalog
    // repositories, which are the two most deeply built providers in init.
    override fun inject(presenter: PublicationsPresenter) {
        presenter.serviceApi = serviceApi()
        presenter.promoRepository = promoRepositoryProvider.get()
        presenter.catalogIssueRepository = catalogIssueRepositoryProvider.get()
    }

    // The account view receives five values from memoized providers, including the auth manager
    // built from the bare authServiceFactory.
    override fun inject(view: AccountView) {
        view.authManager = authManagerProvider.get()
        view.serviceManager = serviceManagerProvider.get()
        view.generalInfo = generalInfoProvider.get()
        view.userPreferences = userPreferencesProvider.get()
        view.analyticsTracker = analyticsTrackerProvider.get()
    }

    override fun inject(view: PageThumbnailView) {
        view.eventSender = eventSenderProvider.get()
    }

    // This accessor and those below it return the matching memoized provider's get() result. The
    // exceptions are context() and shareHelper(), which call static provide methods instead.
    override fun subscriptionManager(): SubscriptionManager {
        return subscriptionManagerProvider.get()
    }

    // This goes through ContextFactory.provide(appModule) rather than contextProvider, so it does
    // not depend on the contextProvider field.
    override fun context(): Context {
        return ContextFactory.provide(appModule)
    }

    override fun apiEndpoints(): ApiEndpoints {
        return apiEndpointsProvider.get()
    }

    override fun userPreferences(): UserPreferences {
        return userPreferencesProvider.get()
    }

    override fun generalInfo(): GeneralInfo {
        return generalInfoProvider.get()
    }

    override fun fileManager(): FileManager {
        return fileManagerProvider.get()
    }

    override fun storeRepository(): StoreRepository {
        return storeRepositoryProvider.get()
    }

    override fun issueService(): IssueService {
        return issueServiceProvider.get()
    }

    override fun bookmarkManager(): BookmarkManager {
        return bookmarkManagerProvider.get()
    }

    override fun localStore(): LocalStore {
        return localStoreProvider.get()
    }

    override fun requestHelper(): RequestHelper {
        return requestHelperProvider.get()
    }

    override fun serviceManager(): ServiceManager {
        return serviceManagerProvider.get()
    }

    // The billing manager is served by the ModuleSwitchFactory instance built with platformModule,
    // not by moduleSwitchFactory.
    override fun billingManager(): BillingManager {
        return billingManagerProvider.get()
    }

    override fun authManager(): AuthManager {
        return authManagerProvider.get()
    }

    override fun mainRouter(): MainRouter {
        return mainRouterProvider.get()
    }

    override fun linkResolver(): LinkResolver {
        return linkResolverProvider.get()
    }

    override fun requestQueue(): RequestQueue {
        return requestQueueProvider.get()
    }

    override fun accessManager(): AccessManager {
        return accessManagerProvider.get()
    }

    override fun downloadManager(): DownloadManager {
        return downloadManagerProvider.get()
    }

    // This reads the current configuration from its provider on each call and passes it with
    // sharingModule to SharingProviderFactory.provide. There is no Memoizer wrapper on this path.
    override fun shareHelper(): ShareHelper {
        return SharingProviderFactory.provide(sharingModule, appConfigurationProvider.get())
    }

    override fun analyticsTracker(): AnalyticsTracker {
        return analyticsTrackerProvider.get()
    }

    // This returns the EventDispatcherFactory result, which is a separate provider from the
    // eventSenderProvider given to the page views.
    override fun eventDispatcher(): EventSender {
        return eventDispatcherProvider.get()
    }

    override fun storeService(): StoreService {
        return storeServiceProvider.get()
    }

    override fun appConfiguration(): AppConfiguration {
        return appConfigurationProvider.get()
    }

    // The screen router comes from platformModule, like the main router and the billing manager.
    override fun screenRouter(): ScreenRouter {
        return screenRouterProvider.get()
    }
}
