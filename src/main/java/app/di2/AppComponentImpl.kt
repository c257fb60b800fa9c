package app.di2

import androidx.lifecycle.ViewModelProvider
import app.ads.AdvertisementViewBuilder
import downloads.DownloadManager
import home.HomeComponentHolder
import app.di.CommonModule
import config.AppConfiguration
import modules.ApiModule
import modules.CacheModule

/**
 * The app component, built last by AppInitializer over the core component; it serves the shared
 * services to screens from the core component's providers.
 */
class AppComponentImpl(
    val commonModule: CommonModule,
    val cacheModule: CacheModule,
    val apiModule: ApiModule,
    val coreComponent: DaggerAppComponentImpl,
) : AppComponentApi {
    override fun getAppConfiguration(): AppConfiguration = coreComponent.appConfigurationProvider.get()

    override fun advertisementViewBuilder(): AdvertisementViewBuilder = coreComponent.advertisementViewBuilder()

    override fun mainScreenViewModelFactory(): ViewModelProvider.Factory =
        HomeComponentHolder.get().viewModelFactoryProvider.get()

    override fun getDownloadManager(): DownloadManager = coreComponent.downloadManagerProvider.get()

    private val downloaded by lazy { app.catalog3.VmModel() }

    /** My Library's downloaded issues, one model for the app. */
    fun downloadedViewModel(): app.catalog3.VmModel = downloaded
}
