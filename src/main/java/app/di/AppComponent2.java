/*
 * Wires a dependency graph for screens on top of a parent AppComponent and the module objects
 * passed to the constructor. The constructor builds, in dependency order, a provider or factory
 * for each object. The nested adapter classes turn AppComponent accessors into null-checked
 * Factory objects. Module and class factories are either used as they are or wrapped in
 * DoubleCheck, which keeps one instance per component. Everything feeds a map from ViewModel class
 * to the factory that builds it, and ViewModelMapFactory turns that map into a cached
 * ViewModelFactory. Every provider is a public field, so code outside this class can read it.
 */
package app.di;

import android.content.Context;

import com.braze.Braze;
import com.google.gson.Gson;

import com.evsanor.pressreader.android.core.NetworkStatus;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;
import com.evsanor.pressreader.android.ui.CatalogViewModel;

import app.about.AboutViewModel;
import app.about.AboutViewModel_Factory;
import app.ads.AdManager;
import analytics.AnalyticsTracker;
import app.api.ContentApi;
import app.audio.PodcastViewModel;
import app.audio.PodcastViewModel_Factory;
import app.auth.AuthManager;
import app.billing.BillingClient;
import app.billing.PurchaseManager;
import app.bookmarks.BookmarksViewModel;
import app.bookmarks.BookmarksViewModel_Factory;
import app.books.BooksRepository;
import app.books.remote.LicenseRemoteDataSource;
import app.books.remote.MyLibraryRemoteDataSource;
import app.books.remote.PurchaseRemoteDataSource;
import app.books.source.BooksLocalDataSource;
import app.books.source.BooksLocalDataSourceImpl_Factory;
import app.books.source.BooksRemoteDataSource;
import app.catalog.CatalogRepository;
import app.catalog.ConnectionChecker;
import app.catalog.ConnectionChecker_Factory;
import app.catalog.TokenProvider;
import app.catalog.TokenProviderImpl_Factory;
import app.catalog.viewmodel.CatalogViewModel_Factory;
import app.comments.CommentsApi;
import app.comments.data.CommentsDataSource_Factory;
import app.comments.domain.CommentsRepository;
import app.comments.usecase.CommentsInteractor_Factory;
import config.AppConfiguration;
import config.Settings;
import app.config.UserPreferences;
import app.core.DeviceManager;
import app.core.NetworkStatus_Factory;
import app.core.ServiceReachability_Factory;
import app.core.UserManager;
import app.downloads.DownloadQueue;
import app.downloads.IssueDownloader;
import app.downloads.IssueDownloader_Factory;
import app.features.FeatureFlags;
import app.files.FileStorage;
import app.http.ApiClient;
import app.images.ImageCache;
import app.images.ImageCache_Factory;
import app.inbox.InboxViewModel;
import app.inbox.InboxViewModel_Factory;
import app.layout.PageLayoutCalculator;
import app.layout.PageLayoutCalculator_Factory;
import app.library.LibraryBooksViewModel;
import app.library.LibraryBooksViewModel_Factory;
import app.library.LibraryDownloadsViewModel;
import app.library.LibraryDownloadsViewModel_Factory;
import app.library.LibraryInboxViewModel;
import app.library.LibraryInboxViewModel_Factory;
import app.library.LibraryMessagesViewModel;
import app.library.LibraryMessagesViewModel_Factory;
import app.library.LibrarySettingsViewModel;
import app.library.LibrarySettingsViewModel_Factory;
import app.library.LibraryViewModel;
import app.library.LibraryViewModel_Factory;
import app.links.DeepLinkHandlerImpl_Factory;
import app.search.BrazeCardsStore;
import app.messaging.BrazeCardsStore_Factory;
import app.messaging.InboxRepository;
import app.messaging.MessageRepository;
import app.messaging.MessageStorage;
import app.navigation.Navigator;
import app.navigation.NavigatorImpl_Factory;
import app.network.NetworkModule;
import app.network.factories.NetworkModule_ProvideApiClientFactory;
import app.network.factories.NetworkModule_ProvideContentApiFactory;
import app.network.factories.NetworkModule_ProvideGsonFactory;
import app.network.factories.SharedProvidesFactory;
import app.notifications.NotificationsViewModel;
import app.notifications.NotificationsViewModel_Factory;
import app.onboarding.OnboardingViewModel;
import app.onboarding.OnboardingViewModel_Factory;
import app.products.ProductCatalog;
import app.products.ProductCatalogImpl_Factory;
import app.products.data.ProductRepository;
import app.profile.ProfileViewModel;
import app.profile.ProfileViewModel_Factory;
import app.reader.BookLoader;
import app.reader.BookLoader_Factory;
import app.reader.state.HighlightStore;
import app.reader.state.HighlightStoreImpl_Factory;
import app.reader.state.ReaderSession;
import app.reader.state.ReadingPositionStore;
import app.reader.state.ReadingPositionStoreImpl_Factory;
import app.reader.viewmodel.ReaderViewModel;
import app.reader.viewmodel.ReaderViewModel_Factory;
import app.rendering.TextRenderer_Factory;
import app.search.SearchViewModel;
import app.search.SearchViewModel_Factory;
import app.settings.SettingsViewModel;
import app.settings.SettingsViewModel_Factory;
import app.storage.CombinedFactory;
import app.storage.StorageManager;
import app.subscriptions.SubscriptionManager;
import app.subscriptions.api.SubscriptionApi;
import app.subscriptions.data.SubscriptionDataSource;
import app.subscriptions.data.SubscriptionDataSourceImpl_Factory;
import app.subscriptions.domain.SubscriptionRepository;
import app.text.TextRenderer;
import app.typography.FontManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class AppComponent2 implements ComponentBase {
  /**
   * Parent component that every nested adapter and bookLoader() read from. It supplies the
   * app-wide objects this component does not build itself, such as Context, Settings and
   * ServiceManager.
   */
  public final AppComponent dependencies;

  /**
   * Adapter fields such as this one hold no cached value. Each get() calls the matching
   * AppComponent accessor again, so whether the same object comes back is decided by AppComponent.
   */
  public ContextProvider contextProvider;

  public OnboardingViewModel_Factory onboardingViewModelFactory;

  public UserManagerProvider userManagerProvider;

  public ProfileViewModel_Factory profileViewModelFactory;

  public AppConfigurationProvider appConfigurationProvider;

  public SettingsProvider settingsProvider;

  public SettingsViewModel_Factory settingsViewModelFactory;

  public ServiceManagerProvider serviceManagerProvider;

  public AboutViewModel_Factory aboutViewModelFactory;

  /**
   * Wrapped in DoubleCheck, so one Gson per component is shared by the API client and the license
   * remote data source.
   */
  public Provider<Gson> gsonProvider;

  /**
   * Cached client behind contentApiProvider, commentsApiProvider and subscriptionApiProvider, so
   * those three APIs are built over the same ApiClient.
   */
  public Provider<ApiClient> apiClientProvider;

  public Provider<ContentApi> contentApiProvider;

  public Provider<ConnectionChecker> connectionCheckerProvider;

  public Provider<ServiceReachability> serviceReachabilityProvider;

  /**
   * Not wrapped in DoubleCheck. The same factory object is handed to the books local data source,
   * the comments data source and the subscription data source.
   */
  public TokenProviderImpl_Factory tokenProviderFactory;

  public BooksLocalDataSourceImpl_Factory booksLocalDataSourceFactory;

  public UserPreferencesProvider userPreferencesProvider;

  public DeviceManagerProvider deviceManagerProvider;

  /**
   * Unscoped billing client factory, built from the device manager and passed on to the books
   * remote data source.
   */
  public BooksModule_ProvideBillingClientFactory billingClientFactory;

  public Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

  public Provider<MyLibraryRemoteDataSource> myLibraryRemoteDataSourceProvider;

  public Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider;

  public Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider;

  /**
   * Cached repository combining one local and four remote book sources. BookLoader, the reading
   * position and highlight stores, the reader session and several view models all share this
   * instance.
   */
  public Provider<BooksRepository> booksRepositoryProvider;

  public BookLoader_Factory bookLoaderFactory;

  public ReadingPositionStoreImpl_Factory readingPositionStoreFactory;

  public HighlightStoreImpl_Factory highlightStoreFactory;

  public AnalyticsTrackerProvider analyticsTrackerProvider;

  /**
   * Cached, so every ReaderViewModel built through this component receives the same ReaderSession.
   */
  public Provider<ReaderSession> readerSessionProvider;

  public ReaderViewModel_Factory readerViewModelFactory;

  public AdManagerProvider adManagerProvider;

  public Provider<CommentsApi> commentsApiProvider;

  public CommentsDataSource_Factory commentsDataSourceFactory;

  public FeatureFlagsProvider featureFlagsProvider;

  /**
   * Cached comments repository, built from the comments data source factory and feature flags, and
   * read by the unscoped comments interactor factory.
   */
  public Provider<CommentsRepository> commentsRepositoryProvider;

  public CommentsInteractor_Factory commentsInteractorFactory;

  public BookmarksViewModel_Factory bookmarksViewModelFactory;

  public LibrarySettingsViewModel_Factory librarySettingsViewModelFactory;

  public AuthManagerProvider authManagerProvider;

  public Provider<Braze> brazeProvider;

  public Provider<BrazeCardsStore> brazeCardsStoreProvider;

  public DeepLinkHandlerImpl_Factory deepLinkHandlerFactory;

  public NavigatorImpl_Factory navigatorFactory;

  public ProductsModule_ProvideProductRepositoryFactory productRepositoryFactory;

  public CatalogRepositoryProvider catalogRepositoryProvider;

  public ProductCatalogImpl_Factory productCatalogFactory;

  public Provider<SubscriptionManager> subscriptionManagerProvider;

  public Provider<SubscriptionApi> subscriptionApiProvider;

  public SubscriptionDataSourceImpl_Factory subscriptionDataSourceFactory;

  /**
   * Cached subscription repository, shared by the library, message, inbox and library books paths.
   */
  public Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public LibraryViewModel_Factory libraryViewModelFactory;

  public MessagingModule_ProvideMessageStorageFactory messageStorageFactory;

  public MessagingModule_ProvideMessageRepositoryFactory messageRepositoryFactory;

  public LibraryMessagesViewModel_Factory libraryMessagesViewModelFactory;

  /**
   * Unscoped inbox repository factory shared by three view model factories. The library books step
   * reads it back from this field, so the field must be assigned before that step runs.
   */
  public MessagingModule_ProvideInboxRepositoryFactory inboxRepositoryFactory;

  public InboxViewModel_Factory inboxViewModelFactory;

  public LibraryInboxViewModel_Factory libraryInboxViewModelFactory;

  public FileStorageProvider fileStorageProvider;

  public Provider<StorageManager> storageManagerProvider;

  public LibraryDownloadsViewModel_Factory libraryDownloadsViewModelFactory;

  public LibraryBooksViewModel_Factory libraryBooksViewModelFactory;

  public FontManagerProvider fontManagerProvider;

  public Provider<TextRenderer> textRendererProvider;

  public Provider<PageLayoutCalculator> pageLayoutCalculatorProvider;

  public Provider<ImageCache> imageCacheProvider;

  public Provider<IssueDownloader> issueDownloaderProvider;

  public DownloadQueueProvider downloadQueueProvider;

  public PurchaseManagerProvider purchaseManagerProvider;

  public CatalogViewModel_Factory catalogViewModelFactory;

  /**
   * Map from ViewModel class to the factory that builds it. Its entry count must match the size
   * given to the builder.
   */
  public MapProviderFactory viewModelMap;

  /**
   * Cached, so at most one ViewModelFactory exists per component; it is built from the map on the
   * first get().
   */
  public Provider<ViewModelFactory> viewModelFactoryProvider;

  public Provider<NetworkStatus> networkStatusProvider;

  /**
   * Only wires providers; the DoubleCheck wrappers create nothing until their first get(). Steps
   * run top to bottom, and a factory may only take a provider created on an earlier line. A field
   * read back into one of the numbered locals (contextProvider1, settingsProvider2 and so on) is
   * still null until its assigning line has run, and that null would be passed on silently. The
   * numbered locals are the same objects as the fields.
   */
  public AppComponent2(
      NetworkModule networkModule,
      BooksModule booksModule,
      ProductsModule productsModule,
      MessagingModule messagingModule,
      ServicesModule servicesModule,
      AppComponent dependencies) {
    // Stored first because every adapter below is built from it.
    this.dependencies = dependencies;
    ContextProvider contextProvider = this.contextProvider = new ContextProvider(dependencies);
    this.onboardingViewModelFactory = new OnboardingViewModel_Factory(contextProvider);
    UserManagerProvider userManagerProvider = this.userManagerProvider = new UserManagerProvider(dependencies);
    this.profileViewModelFactory = new ProfileViewModel_Factory(userManagerProvider);
    AppConfigurationProvider appConfigurationProvider = this.appConfigurationProvider = new AppConfigurationProvider(dependencies);
    SettingsProvider settingsProvider = this.settingsProvider = new SettingsProvider(dependencies);
    this.settingsViewModelFactory = new SettingsViewModel_Factory(appConfigurationProvider, settingsProvider);
    ServiceManagerProvider serviceManagerProvider = this.serviceManagerProvider = new ServiceManagerProvider(dependencies);
    this.aboutViewModelFactory = new AboutViewModel_Factory(serviceManagerProvider);
    // Gson and the API client are both wrapped in DoubleCheck, so the client is created once, on
    // first use, and with this single Gson.
    Provider gsonProvider = this.gsonProvider = DoubleCheck.provider(new NetworkModule_ProvideGsonFactory(networkModule));
    ContextProvider contextProvider1 = this.contextProvider;
    AppConfigurationProvider appConfigurationProvider1 = this.appConfigurationProvider;
    Provider apiClientProvider = this.apiClientProvider = DoubleCheck.provider(
        new NetworkModule_ProvideApiClientFactory(networkModule, contextProvider1, appConfigurationProvider1, gsonProvider));
    // The content API is cached and sits over the same shared client.
    this.contentApiProvider = DoubleCheck.provider(new NetworkModule_ProvideContentApiFactory(networkModule, apiClientProvider, 0));
    SettingsProvider settingsProvider1 = this.settingsProvider;
    // Reachability combines the cached connection checker, which is built from Settings, with the
    // service manager. Both objects are kept once per component.
    Provider connectionCheckerProvider = this.connectionCheckerProvider = DoubleCheck.provider(new ConnectionChecker_Factory(settingsProvider1));
    ServiceManagerProvider serviceManagerProvider1 = this.serviceManagerProvider;
    Provider serviceReachabilityProvider = this.serviceReachabilityProvider = DoubleCheck.provider(
        new ServiceReachability_Factory(connectionCheckerProvider, serviceManagerProvider1));
    ServiceManagerProvider serviceManagerProvider2 = this.serviceManagerProvider;
    // The token provider takes the reachability provider, so it must be built after it. It stays
    // an unscoped factory and is reused by three data sources below.
    TokenProviderImpl_Factory tokenProviderFactory = this.tokenProviderFactory =
        new TokenProviderImpl_Factory(serviceManagerProvider2, serviceReachabilityProvider);
    Provider<ContentApi> contentApiProvider = this.contentApiProvider;
    // The double cast goes through the raw type. At runtime only the raw type is checked, and the
    // type argument is not. That lets TokenProviderImpl_Factory be passed where a
    // Provider<TokenProvider> is expected. The same pattern recurs below for other implementation
    // factories.
    this.booksLocalDataSourceFactory = new BooksLocalDataSourceImpl_Factory(serviceManagerProvider2, contentApiProvider,
        (Provider<TokenProvider>) (Provider) tokenProviderFactory);
    UserPreferencesProvider userPreferencesProvider = this.userPreferencesProvider = new UserPreferencesProvider(dependencies);
    DeviceManagerProvider deviceManagerProvider = this.deviceManagerProvider = new DeviceManagerProvider(dependencies);
    // The billing client factory stays unscoped and reaches the books remote data source through
    // the raw-type cast described above.
    BooksModule_ProvideBillingClientFactory billingClientFactory = this.billingClientFactory =
        new BooksModule_ProvideBillingClientFactory(booksModule, deviceManagerProvider);
    SettingsProvider settingsProvider2 = this.settingsProvider;
    this.booksRemoteDataSourceProvider = DoubleCheck.provider(new BooksModule_ProvideBooksRemoteDataSourceFactory(booksModule,
        settingsProvider2, userPreferencesProvider, (Provider<BillingClient>) (Provider) billingClientFactory));
    ServiceManagerProvider serviceManagerProvider3 = this.serviceManagerProvider;
    AppConfigurationProvider appConfigurationProvider2 = this.appConfigurationProvider;
    // The three remote sources that follow are each cached per component. All three use the
    // service manager; my-library also takes AppConfiguration, and licenses also take the shared
    // Gson.
    this.myLibraryRemoteDataSourceProvider = DoubleCheck.provider(
        new BooksModule_ProvideMyLibraryRemoteDataSourceFactory(booksModule, serviceManagerProvider3, appConfigurationProvider2));
    ServiceManagerProvider serviceManagerProvider4 = this.serviceManagerProvider;
    this.purchaseRemoteDataSourceProvider = DoubleCheck.provider(
        new BooksModule_ProvidePurchaseRemoteDataSourceFactory(booksModule, serviceManagerProvider4));
    ServiceManagerProvider serviceManagerProvider5 = this.serviceManagerProvider;
    Provider<Gson> gsonProvider1 = this.gsonProvider;
    Provider licenseRemoteDataSourceProvider = this.licenseRemoteDataSourceProvider = DoubleCheck.provider(
        new BooksModule_ProvideLicenseRemoteDataSourceFactory(booksModule, serviceManagerProvider5, gsonProvider1));
    BooksLocalDataSourceImpl_Factory booksLocalDataSourceFactory = this.booksLocalDataSourceFactory;
    Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider = this.booksRemoteDataSourceProvider;
    Provider<MyLibraryRemoteDataSource> myLibraryRemoteDataSourceProvider = this.myLibraryRemoteDataSourceProvider;
    Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider = this.purchaseRemoteDataSourceProvider;
    // The repository is cached, while its local source stays an unscoped factory. All four remote
    // providers must already exist at this point.
    Provider booksRepositoryProvider = DoubleCheck.provider(new BooksModule_ProvideBooksRepositoryFactory(booksModule,
        (Provider<BooksLocalDataSource>) (Provider) booksLocalDataSourceFactory, booksRemoteDataSourceProvider,
        myLibraryRemoteDataSourceProvider, purchaseRemoteDataSourceProvider, licenseRemoteDataSourceProvider));
    // The field is set only once the DoubleCheck wrapper exists. The local is used directly for
    // the next three factories.
    this.booksRepositoryProvider = booksRepositoryProvider;
    ServiceManagerProvider serviceManagerProvider6 = this.serviceManagerProvider;
    // The loader, the reading position store and the highlight store all read the same cached
    // repository.
    this.bookLoaderFactory = new BookLoader_Factory(booksRepositoryProvider, serviceManagerProvider6);
    this.readingPositionStoreFactory = new ReadingPositionStoreImpl_Factory(booksRepositoryProvider);
    this.highlightStoreFactory = new HighlightStoreImpl_Factory(booksRepositoryProvider);
    AnalyticsTrackerProvider analyticsTrackerProvider = this.analyticsTrackerProvider = new AnalyticsTrackerProvider(dependencies);
    // The reader session is cached and built from the repository and the analytics tracker.
    Provider readerSessionProvider = this.readerSessionProvider = DoubleCheck.provider(
        new SharedProvidesFactory(booksRepositoryProvider, analyticsTrackerProvider));
    BookLoader_Factory bookLoaderFactory = this.bookLoaderFactory;
    Provider<BooksRepository> booksRepositoryProvider1 = this.booksRepositoryProvider;
    ReadingPositionStoreImpl_Factory readingPositionStoreFactory = this.readingPositionStoreFactory;
    HighlightStoreImpl_Factory highlightStoreFactory = this.highlightStoreFactory;
    AnalyticsTrackerProvider analyticsTrackerProvider1 = this.analyticsTrackerProvider;
    // Receives the unscoped loader, position and highlight factories together with the cached
    // repository and session. Each cast goes through the raw Provider type, as explained above.
    this.readerViewModelFactory = new ReaderViewModel_Factory((Provider<BookLoader>) (Provider) bookLoaderFactory,
        booksRepositoryProvider1, (Provider<ReadingPositionStore>) (Provider) readingPositionStoreFactory,
        (Provider<HighlightStore>) (Provider) highlightStoreFactory, readerSessionProvider, analyticsTrackerProvider1);
    this.adManagerProvider = new AdManagerProvider(dependencies);
    Provider<ApiClient> apiClientProvider1 = this.apiClientProvider;
    // Comments chain: an API cached over the shared client, an unscoped data source with the token
    // provider, a cached repository built with feature flags, then an unscoped interactor. The
    // interactor is used by the bookmarks, library, library books and catalog view model
    // factories.
    Provider commentsApiProvider = this.commentsApiProvider = DoubleCheck.provider(new SharedProvidesFactory(networkModule, apiClientProvider1));
    TokenProviderImpl_Factory tokenProviderFactory1 = this.tokenProviderFactory;
    CommentsDataSource_Factory commentsDataSourceFactory = this.commentsDataSourceFactory =
        new CommentsDataSource_Factory(commentsApiProvider, tokenProviderFactory1);
    FeatureFlagsProvider featureFlagsProvider = this.featureFlagsProvider = new FeatureFlagsProvider(dependencies);
    Provider commentsRepositoryProvider = this.commentsRepositoryProvider = DoubleCheck.provider(
        new ServicesModule_ProvideCommentsRepositoryFactory(servicesModule, commentsDataSourceFactory, featureFlagsProvider));
    FeatureFlagsProvider featureFlagsProvider1 = this.featureFlagsProvider;
    CommentsInteractor_Factory commentsInteractorFactory = this.commentsInteractorFactory =
        new CommentsInteractor_Factory(commentsRepositoryProvider, featureFlagsProvider1);
    Provider<BooksRepository> booksRepositoryProvider2 = this.booksRepositoryProvider;
    BookLoader_Factory bookLoaderFactory1 = this.bookLoaderFactory;
    AdManagerProvider adManagerProvider = this.adManagerProvider;
    // The bookmarks view model depends on the repository, the loader, the ad manager and the
    // comments interactor.
    this.bookmarksViewModelFactory = new BookmarksViewModel_Factory(booksRepositoryProvider2,
        (Provider<BookLoader>) (Provider) bookLoaderFactory1, adManagerProvider, commentsInteractorFactory);
    SettingsProvider settingsProvider3 = this.settingsProvider;
    this.librarySettingsViewModelFactory = new LibrarySettingsViewModel_Factory(settingsProvider3, 0);
    this.authManagerProvider = new AuthManagerProvider(dependencies);
    ContextProvider contextProvider2 = this.contextProvider;
    // Braze is created once per component from the Context, and the cards store is cached over
    // that single Braze instance.
    Provider brazeProvider = this.brazeProvider = DoubleCheck.provider(new ServicesModule_ProvideBrazeFactory(servicesModule, contextProvider2));
    this.brazeCardsStoreProvider = DoubleCheck.provider(new BrazeCardsStore_Factory(brazeProvider));
    SettingsProvider settingsProvider4 = this.settingsProvider;
    AnalyticsTrackerProvider analyticsTrackerProvider2 = this.analyticsTrackerProvider;
    UserManagerProvider userManagerProvider1 = this.userManagerProvider;
    // The deep link handler and navigator factories are unscoped, and settingsProvider4 feeds both
    // of them.
    this.deepLinkHandlerFactory = new DeepLinkHandlerImpl_Factory(settingsProvider4, analyticsTrackerProvider2, userManagerProvider1);
    UserPreferencesProvider userPreferencesProvider1 = this.userPreferencesProvider;
    AuthManagerProvider authManagerProvider = this.authManagerProvider;
    this.navigatorFactory = new NavigatorImpl_Factory(userPreferencesProvider1, authManagerProvider, settingsProvider4);
    ContextProvider contextProvider3 = this.contextProvider;
    // The product repository factory is unscoped. The product catalog combines it with the
    // parent's CatalogRepository.
    ProductsModule_ProvideProductRepositoryFactory productRepositoryFactory = this.productRepositoryFactory =
        new ProductsModule_ProvideProductRepositoryFactory(productsModule, contextProvider3);
    CatalogRepositoryProvider catalogRepositoryProvider = this.catalogRepositoryProvider = new CatalogRepositoryProvider(dependencies);
    this.productCatalogFactory = new ProductCatalogImpl_Factory(
        (Provider<ProductRepository>) (Provider) productRepositoryFactory, catalogRepositoryProvider);
    FeatureFlagsProvider featureFlagsProvider2 = this.featureFlagsProvider;
    // The subscription manager is cached and built from feature flags.
    this.subscriptionManagerProvider = DoubleCheck.provider(
        new ServicesModule_ProvideSubscriptionManagerFactory(servicesModule, featureFlagsProvider2));
    Provider<ApiClient> apiClientProvider2 = this.apiClientProvider;
    // Subscription chain: an API cached over the shared client, then an unscoped data source using
    // the token provider. A cached repository then reads that data source, Settings and feature
    // flags.
    Provider subscriptionApiProvider = this.subscriptionApiProvider = DoubleCheck.provider(new CombinedFactory(servicesModule, apiClientProvider2));
    TokenProviderImpl_Factory tokenProviderFactory2 = this.tokenProviderFactory;
    SubscriptionDataSourceImpl_Factory subscriptionDataSourceFactory = this.subscriptionDataSourceFactory =
        new SubscriptionDataSourceImpl_Factory(subscriptionApiProvider, (Provider<TokenProvider>) (Provider) tokenProviderFactory2);
    SettingsProvider settingsProvider5 = this.settingsProvider;
    FeatureFlagsProvider featureFlagsProvider3 = this.featureFlagsProvider;
    Provider subscriptionRepositoryProvider = DoubleCheck.provider(new ServicesModule_ProvideSubscriptionRepositoryFactory(servicesModule,
        (Provider<SubscriptionDataSource>) (Provider) subscriptionDataSourceFactory, settingsProvider5, featureFlagsProvider3));
    // The message, inbox and library books factories below all depend on this repository.
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    SettingsProvider settingsProvider6 = this.settingsProvider;
    Provider<BooksRepository> booksRepositoryProvider3 = this.booksRepositoryProvider;
    UserManagerProvider userManagerProvider2 = this.userManagerProvider;
    AuthManagerProvider authManagerProvider1 = this.authManagerProvider;
    Provider<BrazeCardsStore> brazeCardsStoreProvider = this.brazeCardsStoreProvider;
    DeepLinkHandlerImpl_Factory deepLinkHandlerFactory = this.deepLinkHandlerFactory;
    NavigatorImpl_Factory navigatorFactory = this.navigatorFactory;
    ProductCatalogImpl_Factory productCatalogFactory = this.productCatalogFactory;
    Provider<SubscriptionManager> subscriptionManagerProvider = this.subscriptionManagerProvider;
    CommentsInteractor_Factory commentsInteractorFactory1 = this.commentsInteractorFactory;
    LibraryViewModel_Factory libraryViewModelFactory;
    // Takes eleven providers. The settings, repository and user manager locals gathered here are
    // reused by the message, inbox and library books factories that follow.
    this.libraryViewModelFactory = libraryViewModelFactory = new LibraryViewModel_Factory(settingsProvider6,
        booksRepositoryProvider3, userManagerProvider2, authManagerProvider1, brazeCardsStoreProvider,
        (Provider<DeepLinkHandler>) (Provider) deepLinkHandlerFactory,
        (Provider<Navigator>) (Provider) navigatorFactory, (Provider<ProductCatalog>) (Provider) productCatalogFactory,
        subscriptionManagerProvider, commentsInteractorFactory1, subscriptionRepositoryProvider);
    // The message storage and message repository factories stay unscoped. The repository reads the
    // storage and the cached subscription repository.
    MessagingModule_ProvideMessageStorageFactory messageStorageFactory = this.messageStorageFactory =
        new MessagingModule_ProvideMessageStorageFactory(messagingModule);
    MessagingModule_ProvideMessageRepositoryFactory messageRepositoryFactory = this.messageRepositoryFactory =
        new MessagingModule_ProvideMessageRepositoryFactory(messagingModule,
            (Provider<MessageStorage>) (Provider) messageStorageFactory, subscriptionRepositoryProvider);
    this.libraryMessagesViewModelFactory = new LibraryMessagesViewModel_Factory(
        (Provider<MessageRepository>) (Provider) messageRepositoryFactory, booksRepositoryProvider3, settingsProvider6,
        userManagerProvider2);
    // The inbox repository factory is not wrapped in DoubleCheck and is built from the cached
    // subscription repository.
    MessagingModule_ProvideInboxRepositoryFactory inboxRepositoryFactory =
        new MessagingModule_ProvideInboxRepositoryFactory(messagingModule, subscriptionRepositoryProvider);
    this.inboxRepositoryFactory = inboxRepositoryFactory;
    this.inboxViewModelFactory = new InboxViewModel_Factory(
        (Provider<InboxRepository>) (Provider) inboxRepositoryFactory, settingsProvider6);
    this.libraryInboxViewModelFactory = new LibraryInboxViewModel_Factory(userManagerProvider2,
        (Provider<InboxRepository>) (Provider) inboxRepositoryFactory);
    FileStorageProvider fileStorageProvider = this.fileStorageProvider = new FileStorageProvider(dependencies);
    ContextProvider contextProvider4 = this.contextProvider;
    // The storage manager is cached and built from the Context and the parent's FileStorage.
    Provider storageManagerProvider = this.storageManagerProvider = DoubleCheck.provider(new CombinedFactory(contextProvider4, fileStorageProvider));
    UserManagerProvider userManagerProvider3 = this.userManagerProvider;
    SettingsProvider settingsProvider7 = this.settingsProvider;
    NavigatorImpl_Factory navigatorFactory1 = this.navigatorFactory;
    ServiceManagerProvider serviceManagerProvider7 = this.serviceManagerProvider;
    // The downloads view model uses the storage manager, the user manager, Settings, the navigator
    // and the service manager.
    this.libraryDownloadsViewModelFactory = new LibraryDownloadsViewModel_Factory(storageManagerProvider, userManagerProvider3,
        settingsProvider7, (Provider<Navigator>) (Provider) navigatorFactory1, serviceManagerProvider7);
    Provider<BooksRepository> booksRepositoryProvider4 = this.booksRepositoryProvider;
    CommentsInteractor_Factory commentsInteractorFactory2 = this.commentsInteractorFactory;
    MessagingModule_ProvideInboxRepositoryFactory inboxRepositoryFactory1 = this.inboxRepositoryFactory;
    Provider<SubscriptionRepository> subscriptionRepositoryProvider1 = this.subscriptionRepositoryProvider;
    // Reads the repository, interactor, inbox and subscription providers back from their fields,
    // so all of them must be assigned above.
    this.libraryBooksViewModelFactory = new LibraryBooksViewModel_Factory(booksRepositoryProvider4, userManagerProvider3,
        commentsInteractorFactory2, (Provider<InboxRepository>) (Provider) inboxRepositoryFactory1,
        subscriptionRepositoryProvider1, settingsProvider7);
    // The font manager adapter is created and stored inside the argument, so its field is set
    // before the text renderer factory receives it.
    this.textRendererProvider = DoubleCheck.provider(TextRenderer_Factory.create(this.fontManagerProvider = new FontManagerProvider(dependencies)));
    // Both factories take no dependencies and are shared INSTANCE objects. DoubleCheck still keeps
    // one PageLayoutCalculator and one ImageCache per component.
    this.pageLayoutCalculatorProvider = DoubleCheck.provider(PageLayoutCalculator_Factory.InstanceHolder.INSTANCE);
    Provider imageCacheProvider = this.imageCacheProvider = DoubleCheck.provider(ImageCache_Factory.InstanceHolder.INSTANCE);
    // The downloader reads the renderer, layout calculator, catalog repository and Settings
    // straight from fields, so every one of them must be assigned above this step.
    Provider issueDownloaderProvider = this.issueDownloaderProvider = DoubleCheck.provider(IssueDownloader_Factory.create(
        this.textRendererProvider, this.pageLayoutCalculatorProvider, this.catalogRepositoryProvider, imageCacheProvider,
        this.settingsProvider));
    // The download queue and purchase manager adapters feed the catalog view model.
    DownloadQueueProvider downloadQueueProvider = this.downloadQueueProvider = new DownloadQueueProvider(dependencies);
    PurchaseManagerProvider purchaseManagerProvider = this.purchaseManagerProvider = new PurchaseManagerProvider(dependencies);
    Provider<ServiceReachability> serviceReachabilityProvider1 = this.serviceReachabilityProvider;
    ServiceManagerProvider serviceManagerProvider8 = this.serviceManagerProvider;
    ProductsModule_ProvideProductRepositoryFactory productRepositoryFactory1 = this.productRepositoryFactory;
    FeatureFlagsProvider featureFlagsProvider4 = this.featureFlagsProvider;
    AdManagerProvider adManagerProvider1 = this.adManagerProvider;
    SettingsProvider settingsProvider8 = this.settingsProvider;
    UserPreferencesProvider userPreferencesProvider2 = this.userPreferencesProvider;
    CommentsInteractor_Factory commentsInteractorFactory3 = this.commentsInteractorFactory;
    // Takes eleven providers, including the cached reachability and issue downloader together with
    // the unscoped product repository factory.
    this.catalogViewModelFactory = new CatalogViewModel_Factory(serviceReachabilityProvider1, serviceManagerProvider8,
        issueDownloaderProvider, (Provider<ProductRepository>) (Provider) productRepositoryFactory1, downloadQueueProvider,
        purchaseManagerProvider, featureFlagsProvider4, adManagerProvider1, settingsProvider8, userPreferencesProvider2,
        commentsInteractorFactory3);
    // 17 equals the number of put(...) calls that follow. Keep the two equal when a view model is
    // added or removed.
    MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(17);
    // Keys are the ViewModel classes that ViewModelFactory is asked for. Search, Notifications and
    // Podcast use their shared no-dependency INSTANCE factories; the other keys use the factories
    // built above.
    mapBuilder.put(OnboardingViewModel.class, this.onboardingViewModelFactory);
    mapBuilder.put(SearchViewModel.class, SearchViewModel_Factory.InstanceHolder.INSTANCE);
    mapBuilder.put(ProfileViewModel.class, this.profileViewModelFactory);
    mapBuilder.put(NotificationsViewModel.class, NotificationsViewModel_Factory.InstanceHolder.INSTANCE);
    mapBuilder.put(SettingsViewModel.class, this.settingsViewModelFactory);
    mapBuilder.put(PodcastViewModel.class, PodcastViewModel_Factory.InstanceHolder.INSTANCE);
    mapBuilder.put(AboutViewModel.class, this.aboutViewModelFactory);
    mapBuilder.put(ReaderViewModel.class, this.readerViewModelFactory);
    mapBuilder.put(BookmarksViewModel.class, this.bookmarksViewModelFactory);
    mapBuilder.put(LibrarySettingsViewModel.class, this.librarySettingsViewModelFactory);
    mapBuilder.put(LibraryViewModel.class, this.libraryViewModelFactory);
    mapBuilder.put(LibraryMessagesViewModel.class, this.libraryMessagesViewModelFactory);
    mapBuilder.put(InboxViewModel.class, this.inboxViewModelFactory);
    mapBuilder.put(LibraryInboxViewModel.class, this.libraryInboxViewModelFactory);
    mapBuilder.put(LibraryDownloadsViewModel.class, this.libraryDownloadsViewModelFactory);
    mapBuilder.put(LibraryBooksViewModel.class, this.libraryBooksViewModelFactory);
    mapBuilder.put(CatalogViewModel.class, this.catalogViewModelFactory);
    MapProviderFactory viewModelMap = this.viewModelMap = mapBuilder.build();
    // Cached, so ViewModelMapFactory reads the map provider only once, on the first get().
    this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelMapFactory(viewModelMap));
    // NetworkStatus comes from a shared no-argument factory and is kept once per component.
    this.networkStatusProvider = DoubleCheck.provider(NetworkStatus_Factory.InstanceHolder.INSTANCE);
  }

  /**
   * Builds a new BookLoader on each call, from the cached repository and the parent's
   * ServiceManager, without going through bookLoaderFactory. The repository is created here if
   * nothing has asked for it before.
   */
  public final BookLoader bookLoader() {
    BooksRepository booksRepository = booksRepositoryProvider.get();
    ServiceManager serviceManager = dependencies.serviceManager();
    // Throws NullPointerException with this message when the parent returns null, before any
    // BookLoader is built.
    Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
    return new BookLoader(booksRepository, serviceManager);
  }

  /**
   * Adapts AppComponent.context() into a Factory, asking the parent on every get(). It feeds the
   * onboarding view model, the API client, Braze, the product repository and the storage manager.
   */
  public static final class ContextProvider implements Factory {
    public final AppComponent component;

    public ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      Context context = component.context();
      // The check runs at get() time, so a null Context shows up when the first dependent object
      // is built, not when this component is constructed.
      Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  /**
   * Adapts AppComponent.userManager() for the profile, deep link handler and library view model
   * factories.
   */
  public static final class UserManagerProvider implements Factory {
    public final AppComponent component;

    public UserManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      UserManager userManager = component.userManager();
      Objects.requireNonNull(userManager, "Cannot return null from a non-@Nullable component method");
      return userManager;
    }
  }

  /**
   * Adapts AppComponent.appConfiguration() for the settings view model, the API client and the
   * my-library remote data source.
   */
  public static final class AppConfigurationProvider implements Factory {
    public final AppComponent component;

    public AppConfigurationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AppConfiguration appConfiguration = component.appConfiguration();
      Objects.requireNonNull(appConfiguration, "Cannot return null from a non-@Nullable component method");
      return appConfiguration;
    }
  }

  /**
   * Adapts AppComponent.settings(), which is read by more factories in this component than any
   * other adapter.
   */
  public static final class SettingsProvider implements Factory {
    public final AppComponent component;

    public SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      Settings settings = component.settings();
      Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
      return settings;
    }
  }

  /**
   * Adapts AppComponent.serviceManager() for reachability, the token provider, the book sources
   * and loader, and the about, downloads and catalog view models.
   */
  public static final class ServiceManagerProvider implements Factory {
    public final AppComponent component;

    public ServiceManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ServiceManager serviceManager = component.serviceManager();
      Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
      return serviceManager;
    }
  }

  /**
   * Adapts AppComponent.userPreferences() for the books remote data source, the navigator and the
   * catalog view model.
   */
  public static final class UserPreferencesProvider implements Factory {
    public final AppComponent component;

    public UserPreferencesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      UserPreferences userPreferences = component.userPreferences();
      Objects.requireNonNull(userPreferences, "Cannot return null from a non-@Nullable component method");
      return userPreferences;
    }
  }

  /**
   * Adapts AppComponent.deviceManager(), which is read here only by the billing client factory.
   */
  public static final class DeviceManagerProvider implements Factory {
    public final AppComponent component;

    public DeviceManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      DeviceManager deviceManager = component.deviceManager();
      Objects.requireNonNull(deviceManager, "Cannot return null from a non-@Nullable component method");
      return deviceManager;
    }
  }

  /**
   * Adapts AppComponent.analyticsTracker() for the reader session, the reader view model and the
   * deep link handler.
   */
  public static final class AnalyticsTrackerProvider implements Factory {
    public final AppComponent component;

    public AnalyticsTrackerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AnalyticsTracker analyticsTracker = component.analyticsTracker();
      Objects.requireNonNull(analyticsTracker, "Cannot return null from a non-@Nullable component method");
      return analyticsTracker;
    }
  }

  /**
   * Adapts AppComponent.adManager() for the bookmarks and catalog view models.
   */
  public static final class AdManagerProvider implements Factory {
    public final AppComponent component;

    public AdManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AdManager adManager = component.adManager();
      Objects.requireNonNull(adManager, "Cannot return null from a non-@Nullable component method");
      return adManager;
    }
  }

  /**
   * Adapts AppComponent.featureFlags() for the comments, subscription and catalog factories.
   */
  public static final class FeatureFlagsProvider implements Factory {
    public final AppComponent component;

    public FeatureFlagsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      FeatureFlags featureFlags = component.featureFlags();
      Objects.requireNonNull(featureFlags, "Cannot return null from a non-@Nullable component method");
      return featureFlags;
    }
  }

  /**
   * Adapts AppComponent.authManager() for the navigator and the library view model.
   */
  public static final class AuthManagerProvider implements Factory {
    public final AppComponent component;

    public AuthManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AuthManager authManager = component.authManager();
      Objects.requireNonNull(authManager, "Cannot return null from a non-@Nullable component method");
      return authManager;
    }
  }

  /**
   * Adapts AppComponent.catalogRepository() for the product catalog and the issue downloader.
   */
  public static final class CatalogRepositoryProvider implements Factory {
    public final AppComponent component;

    public CatalogRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      CatalogRepository catalogRepository = component.catalogRepository();
      Objects.requireNonNull(catalogRepository, "Cannot return null from a non-@Nullable component method");
      return catalogRepository;
    }
  }

  /**
   * Adapts AppComponent.fileStorage() for the storage manager.
   */
  public static final class FileStorageProvider implements Factory {
    public final AppComponent component;

    public FileStorageProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      FileStorage fileStorage = component.fileStorage();
      Objects.requireNonNull(fileStorage, "Cannot return null from a non-@Nullable component method");
      return fileStorage;
    }
  }

  /**
   * Adapts AppComponent.fontManager() for the text renderer.
   */
  public static final class FontManagerProvider implements Factory {
    public final AppComponent component;

    public FontManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      FontManager fontManager = component.fontManager();
      Objects.requireNonNull(fontManager, "Cannot return null from a non-@Nullable component method");
      return fontManager;
    }
  }

  /**
   * Adapts AppComponent.downloadQueue() for the catalog view model.
   */
  public static final class DownloadQueueProvider implements Factory {
    public final AppComponent component;

    public DownloadQueueProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      DownloadQueue downloadQueue = component.downloadQueue();
      Objects.requireNonNull(downloadQueue, "Cannot return null from a non-@Nullable component method");
      return downloadQueue;
    }
  }

  /**
   * Adapts AppComponent.purchaseManager() for the catalog view model.
   */
  public static final class PurchaseManagerProvider implements Factory {
    public final AppComponent component;

    public PurchaseManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      PurchaseManager purchaseManager = component.purchaseManager();
      Objects.requireNonNull(purchaseManager, "Cannot return null from a non-@Nullable component method");
      return purchaseManager;
    }
  }
}
