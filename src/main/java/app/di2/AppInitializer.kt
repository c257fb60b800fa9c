package app.di2

import app.account.books.ExternalAccountManager
import app.catalog2.CatalogRegistry
import android.content.Context
import android.text.TextUtils
import app.di.AppComponentHolder
import app.di.AppContainer
import app.di.AppCoreModule
import app.di.ApplicationModule
import app.di.CommonModule
import app.di.ContentComponentBuilder
import app.di.ContentComponentHolder
import app.di.ContentDataModule
import app.di.ContentModule
import app.di.ContentOptionsModule
import app.di.DaggerContentComponent
import app.di.DaggerServiceComponent
import app.di.DaggerStoreComponent
import app.di.ServiceComponentBuilder
import app.di.ServiceComponentHolder
import app.di.ServiceModule
import app.di.StoreComponentBuilder
import app.di.StoreComponentHolder
import app.di.SupportModule
import app.di.TrackingService
import app.di.SharingUseCaseMap
import app.di.InjectorHolder
import app.paymentparams.TrackingParams
import appevents.AppEventHandler
import appsflyer.AppsFlyerTracker
import articles.ArticleProvider
import auth.AuthHelper
import app.di3.BookmarkUseCase
import app.di3.ReaderLauncher
import bus.EventBus
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.CoreSetup
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import com.squareup.moshi.Moshi
import commerce.ProductModule
import dagger.internal.Preconditions
import device.DeviceInfo
import events.EventClient
import events.EventClientHolder
import events.EventJsonAdapter
import eventsapi.EventApi
import executors.ExecutorsModule
import features.FeatureInitializer
import gallery.DaggerGalleryComponent
import gallery.GalleryComponentBuilder
import gallery.GalleryComponentHolder
import handlers.MergeSyncHandler
import home.DaggerHomeComponent
import home.HomeComponentBuilder
import home.HomeComponentHolder
import java.util.Objects
import modules.ApiModule
import modules.CacheModule
import modules.ContextModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import payment.DaggerPaymentComponent
import payment.PaymentComponentBuilder
import payment.PaymentComponentHolder
import payment.PaymentModule
import payment.PaymentUiModule
import purchases.PurchasesModule
import push.PushChannels
import push.PushEventHandler
import pushevents.PushEvent
import reader.DaggerReaderComponent
import reader.ReaderComponentBuilder
import reader.ReaderComponentHolder
import refs.ReferenceHolder
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import screenevents.ScreenEventHandler
import search.DaggerSearchComponent
import search.SearchComponentBuilder
import search.SearchComponentHolder
import session.SessionManager
import social.BasicAccountProvider
import social.DefaultAccountProvider
import social.FacebookAccountProvider
import social.GoogleAccountProvider
import social.TwitterAccountProvider
import app.ui2.Resource
import storage.DataModule
import sync.SyncHandler
import sync.SyncMode
import viewer.ViewerConfig

/**
 * Builds the core component first, then every feature component from it, so the order of the steps
 * in init matters.
 */
class AppInitializer(context: Context, trackingParams: TrackingParams) {
    companion object {
        @JvmField
        var instance: AppInitializer? = null

        val appComponent: AppComponentApi?
            @JvmName("appComponentValue") get() = instance?.component

        /** The app component once AppInitializer has run, else null (same as [appComponent]). */
        @JvmStatic
        fun component(): AppComponentApi? = appComponent

        @JvmStatic
        fun appComponent(): AppComponentApi? = appComponent

        @JvmStatic
        fun getComponent(): AppComponentApi? = appComponent

        @JvmStatic
        fun getAppComponent(): AppComponentApi? = appComponent
    }

    val component: AppComponentImpl

    /**
     * Every feature builder below reads AppComponentHolder.holder. The core component must be
     * stored there first, or each Objects.requireNonNull check throws.
     */
    init {
        val appContainer = AppContainer.getOrCreate(context)
        FeatureInitializer(context)
        val builder = CoreComponentBuilder()
        builder.applicationModule = ApplicationModule(context)
        val referenceHolder1 = ReferenceHolder()
        val referenceHolder2 = ReferenceHolder()
        builder.appCoreModule = AppCoreModule(
            referenceHolder1,
            referenceHolder2,
        )
        // trackingServiceMap is set here, so the default at the null check below is not used on
        // this path.
        val bindings = mapOf<TrackingService, ReaderLauncher>(
            TrackingService.Appsflyer to AppsFlyerTracker(),
            TrackingService.PressReader to BookmarkUseCase(),
        )
        builder.trackingServiceMap = SharingUseCaseMap(bindings)
        // Dagger's checkBuilderRequirement throws IllegalStateException when the module is null.
        // It passes here because the module is set above.
        Preconditions.checkBuilderRequirement(builder.applicationModule, ApplicationModule::class.java)
        // Each default fills in only a module that was not supplied, so a module set earlier is
        // never replaced.
        if (builder.commonModule == null) {
            builder.commonModule = CommonModule()
        }
        if (builder.dataModule == null) {
            builder.dataModule = DataModule()
        }
        if (builder.contextModule == null) {
            builder.contextModule = ContextModule()
        }
        Preconditions.checkBuilderRequirement(builder.appCoreModule, AppCoreModule::class.java)
        if (builder.trackingServiceMap == null) {
            builder.trackingServiceMap = SharingUseCaseMap()
        }
        if (builder.supportModule == null) {
            builder.supportModule = SupportModule()
        }
        if (builder.executorsModule == null) {
            builder.executorsModule = ExecutorsModule()
        }
        if (builder.productModule == null) {
            builder.productModule = ProductModule()
        }
        val coreComponent = DaggerAppComponentImpl(
            builder.applicationModule,
            builder.commonModule,
            builder.dataModule,
            builder.contextModule,
            builder.appCoreModule,
            builder.trackingServiceMap,
            builder.supportModule,
            builder.executorsModule,
            builder.productModule,
        )
        // This has to come before any feature builder reads the holder.
        AppComponentHolder.holder = coreComponent
        app.di.RemoteConfigProvider.component = coreComponent
        InjectorHolder.appInjector = coreComponent
        // The !! throws NullPointerException if getOrCreate returned null.
        coreComponent.inject(appContainer!!)
        // Holding the container's lock means other code that synchronizes on appContainer does not
        // see the new handler while CoreSetup is only partly set up.
        synchronized(appContainer) {
            appContainer.handlers.add(SyncHandler(SyncMode.Merge))
            CoreSetup.init(AppContainer.appContext)
        }

        val serviceBuilder = ServiceComponentBuilder()
        val serviceCore = AppComponentHolder.holder
        Objects.requireNonNull(serviceCore)
        serviceBuilder.coreComponent = serviceCore
        if (serviceBuilder.serviceModule == null) {
            serviceBuilder.serviceModule = ServiceModule()
        }
        ServiceComponentHolder.component = DaggerServiceComponent(serviceBuilder.serviceModule, serviceCore)

        val configManager = appContainer.configManagerLazy.get()
        // Every config emission goes to onConfigUpdated. The subscription is never disposed here.
        configManager.store.updates.subscribe { configManager.onConfigUpdated(it) }

        val homeBuilder = HomeComponentBuilder()
        val homeCore = AppComponentHolder.holder
        Objects.requireNonNull(homeCore)
        homeBuilder.coreComponent = homeCore
        if (homeBuilder.commonModule == null) {
            homeBuilder.commonModule = CommonModule()
        }
        HomeComponentHolder.component = DaggerHomeComponent(homeBuilder.commonModule, homeCore)

        appContainer.articleProvider = ArticleProvider()
        appContainer.deviceInfo = DeviceInfo(context)
        // The KYM link extender exists only when KYM is enabled. Otherwise the field is left
        // untouched.
        if (appContainer.appConfiguration.kym.enabled) {
            val authHelper = AuthHelper(appContainer.serviceManager)
            appContainer.kymWebLinkExtender = KymWebLinkExtender(context, authHelper, appContainer.serviceManager)
        }
        appContainer.handlers.add(MergeSyncHandler(SyncMode.Merge))
        ViewerConfig.init(ScreenUtils.getInstance())
        appContainer.sessionManager = SessionManager(context, appContainer.appConfiguration, appContainer.serviceManager)

        PushChannels.setup(context)
        val pushEvents = EventBus.listen(PushEvent::class.java)
        val pushEventHandler = PushEventHandler(context)
        pushEvents.subscribe { pushEventHandler.handle(it) }

        // Sign-in providers; Google needs Play services, Facebook and Twitter need their app ids.
        val accountManager: ExternalAccountManager = appContainer.externalAccountManager
        // A result of 0 is ConnectionResult.SUCCESS, so the Google provider is added only when
        // Play services are usable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            accountManager.addProvider(GoogleAccountProvider())
        }
        // An empty app id string leaves the Facebook provider out; the same rule applies to
        // Twitter.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            accountManager.addProvider(FacebookAccountProvider())
        }
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            accountManager.addProvider(TwitterAccountProvider(context))
        }
        // The default and basic providers are always added, after any optional ones.
        accountManager.addProvider(DefaultAccountProvider(context))
        accountManager.addProvider(BasicAccountProvider())
        accountManager.addProvider(app.piano.auth.PianoAccountProvider())

        // The REST base URLs of the registered services (get-base-urls), fetched off the main
        // thread; when no service answers, the bundled ones stay and the failure is logged.
        // The actions stored while offline (comments, votes, reports) go out when the connection returns.
        offline.queue.OfflineQueue.start()
        io.reactivex.Completable.fromAction { app.catalog.BaseUrlLoader.refreshBaseUrls(context, false) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, { timber.log.Timber.e(it) })

        val serviceCache = appContainer.serviceCache
        // With no current service, nothing is published or refreshed.
        val service: Service? = serviceCache.serviceManager.currentService()
        if (service != null) {
            // The current service's catalog is created here, which starts its load from the server.
            CatalogRegistry.get(service)
            val subscriptionState = service.subscriptionState
            // A cached subscription state is published straight away. Without one, refresh is
            // called to load it.
            if (subscriptionState != null) {
                serviceCache.getOrCreateResult(service).onNext(Resource.Success(subscriptionState, false))
            } else {
                serviceCache.loadService(service)
            }
        }

        val settings = appContainer.settings
        val onboardingExperiment = appContainer.appConfiguration.onboardingExperiment.enabled
        // apply() updates the in-memory preferences at once and writes to disk later. So
        // updateOnboarding already sees the new flag.
        settings.preferences.edit().putBoolean("show_onboarding_experiment_state", onboardingExperiment).apply()
        appContainer.settings.updateOnboarding()

        val endpoint = AppContainer.getInstance().appConfiguration.eventTracking.endpoint
        val aid = AppContainer.getInstance().appConfiguration.eventTracking.aid
        // Event tracking needs both endpoint and aid. If either is empty, no client is created and
        // no handlers are registered.
        if (endpoint.isNotEmpty() && aid.isNotEmpty()) {
            // The event client is created once and kept in its holder.
            var client = EventClientHolder.client
            // A client already in the holder is reused, so the network stack is built at most once
            // per process.
            if (client == null) {
                val okHttpClientBuilder = OkHttpClient.Builder()
                val loggingInterceptor = HttpLoggingInterceptor()
                // The interceptor is installed, but at level NONE it logs nothing.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                okHttpClientBuilder.addInterceptor(loggingInterceptor)
                val okHttpClient = okHttpClientBuilder.build()
                val moshi = Moshi.Builder()
                    .add(EventJsonAdapter.Factory)
                    .build()
                // Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends in
                // "/". This needs to hold for the configured endpoint.
                val retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(endpoint)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
                val eventApi = retrofit.create(EventApi::class.java)
                client = EventClient(eventApi, moshi, aid)
                EventClientHolder.client = client
            }
            client.register(ScreenEventHandler())
            client.register(AppEventHandler())
        }

        // The reader, store, payment, gallery, search and content components all share the one
        // core component from the holder.
        val readerBuilder = ReaderComponentBuilder()
        val readerCore = AppComponentHolder.holder
        Objects.requireNonNull(readerCore)
        readerBuilder.coreComponent = readerCore
        ReaderComponentHolder.component = DaggerReaderComponent(readerCore)

        val storeBuilder = StoreComponentBuilder()
        val storeCore = AppComponentHolder.holder
        Objects.requireNonNull(storeCore)
        storeBuilder.coreComponent = storeCore
        if (storeBuilder.paymentModule == null) {
            storeBuilder.paymentModule = PaymentModule()
        }
        if (storeBuilder.purchasesModule == null) {
            storeBuilder.purchasesModule = PurchasesModule()
        }
        StoreComponentHolder.component = DaggerStoreComponent(
            storeBuilder.paymentModule,
            storeBuilder.purchasesModule,
            storeCore,
        )

        // The payment component gets its own PurchasesModule and PaymentModule instances, separate
        // from the store component's.
        val paymentBuilder = PaymentComponentBuilder()
        val paymentCore = AppComponentHolder.holder
        Objects.requireNonNull(paymentCore)
        paymentBuilder.coreComponent = paymentCore
        val paymentUiModule = PaymentUiModule()
        if (paymentBuilder.purchasesModule == null) {
            paymentBuilder.purchasesModule = PurchasesModule()
        }
        if (paymentBuilder.paymentModule == null) {
            paymentBuilder.paymentModule = PaymentModule()
        }
        PaymentComponentHolder.component = DaggerPaymentComponent(
            paymentUiModule,
            paymentBuilder.purchasesModule,
            paymentBuilder.paymentModule,
            paymentCore,
        )

        val galleryBuilder = GalleryComponentBuilder()
        val galleryCore = AppComponentHolder.holder
        Objects.requireNonNull(galleryCore)
        galleryBuilder.coreComponent = galleryCore
        GalleryComponentHolder.component = DaggerGalleryComponent(galleryCore)

        val searchBuilder = SearchComponentBuilder()
        val searchCore = AppComponentHolder.holder
        Objects.requireNonNull(searchCore)
        searchBuilder.coreComponent = searchCore
        SearchComponentHolder.component = DaggerSearchComponent(searchCore)

        val contentBuilder = ContentComponentBuilder()
        val contentCore = AppComponentHolder.holder
        Objects.requireNonNull(contentCore)
        contentBuilder.coreComponent = contentCore
        val contentOptionsModule = ContentOptionsModule(false)
        if (contentBuilder.productModule == null) {
            contentBuilder.productModule = ProductModule()
        }
        if (contentBuilder.commonModule == null) {
            contentBuilder.commonModule = CommonModule()
        }
        if (contentBuilder.contentModule == null) {
            contentBuilder.contentModule = ContentModule()
        }
        if (contentBuilder.contentDataModule == null) {
            contentBuilder.contentDataModule = ContentDataModule()
        }
        ContentComponentHolder.component = DaggerContentComponent(
            contentBuilder.productModule,
            contentOptionsModule,
            contentBuilder.commonModule,
            contentBuilder.contentModule,
            contentBuilder.contentDataModule,
            contentCore,
        )

        val appBuilder = AppComponentBuilder()
        val appCore = AppComponentHolder.holder
        Objects.requireNonNull(appCore)
        appBuilder.coreComponent = appCore
        if (appBuilder.commonModule == null) {
            appBuilder.commonModule = CommonModule()
        }
        if (appBuilder.cacheModule == null) {
            appBuilder.cacheModule = CacheModule()
        }
        if (appBuilder.apiModule == null) {
            appBuilder.apiModule = ApiModule()
        }
        // component is a val, so init assigns it exactly once, after every holder has been filled.
        this.component = AppComponentImpl(
            appBuilder.commonModule,
            appBuilder.cacheModule,
            appBuilder.apiModule,
            appCore,
        )

        // Each tracker factory is invoked once, and its result is added to analytics.
        for (tracker in trackingParams.trackers) {
            appContainer.analytics.addTracker(tracker.invoke())
        }
        instance = this
    }

}
