/*
 * Dagger factory that picks a navigation helper type from the configuration's kym flag and wraps
 * the provided controller in it.
 */
package app.di2

import config.AppConfiguration
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import modules.ContextModule
import nav.NavigationController
import navigation.DefaultNavigationController
import navigation.DefaultNavigationHelper
import navigation.KymNavigationHelper
import navigation.NavigationSetup

class NavigationProvider(
    val module: ContextModule,
    val appConfigurationProvider: Provider<AppConfiguration>,
    val navigationControllerProvider: Provider<NavigationController>,
) : Factory<Any> {

    override fun get(): Any {
        val appConfiguration = appConfigurationProvider.get()
        val navigationController = navigationControllerProvider.get()
        Objects.requireNonNull(module)
        // The provided controller must be a DefaultNavigationController; any other type throws
        // ClassCastException here.
        val setup = NavigationSetup(appConfiguration, navigationController as DefaultNavigationController)
        val configuration = setup.appConfiguration
        // With kym enabled the result is a KymNavigationHelper, otherwise a
        // DefaultNavigationHelper; both get the same configuration and controller.
        return if (configuration.kym.enabled) {
            KymNavigationHelper(configuration, setup.navigationController)
        } else {
            DefaultNavigationHelper(configuration, setup.navigationController)
        }
    }
}
