package app.di2

import config.AppConfiguration

/**
 * What screens read from the app component, reached through AppInitializer's accessors.
 */
interface AppComponentApi {
    fun getAppConfiguration(): AppConfiguration
}
