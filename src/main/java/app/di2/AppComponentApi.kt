package app.di2

import androidx.lifecycle.ViewModelProvider
import app.ads.AdvertisementViewBuilder
import downloads.DownloadManager
import config.AppConfiguration

/**
 * What screens read from the app component, reached through AppInitializer's accessors.
 */
interface AppComponentApi {
    fun getAppConfiguration(): AppConfiguration

    fun advertisementViewBuilder(): AdvertisementViewBuilder

    /** The factory of the main screen's view models (the home feature component's). */
    fun mainScreenViewModelFactory(): ViewModelProvider.Factory

    fun getDownloadManager(): DownloadManager
}
