package app.di2

import config.AppConfiguration

/**
 * What screens read from the app component, reached through AppInitializer's accessors.
 */
interface AppComponentApi {
    fun getAppConfiguration(): AppConfiguration

    /** The date formats of the issue screen (OemOrderFragment's view model). */
    fun orderHelper(): app.ui2.DateFormatWrapper = app.ui2.DateFormatWrapper(app.di.AppContainer.getInstance().context)
}
