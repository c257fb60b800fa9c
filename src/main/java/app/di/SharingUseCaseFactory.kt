/*
 * Picks a ReaderLauncher from the module's map. It uses the Appsflyer key when the configured
 * appsflyerId is non-empty and the default provider key otherwise. requireNotNull throws
 * IllegalArgumentException if the chosen key has no entry.
 */
package app.di

import config.AppConfiguration
import injection.InstanceFactory
import providers.InstanceProvider
import app.di3.ReaderLauncher

class SharingUseCaseFactory(
  val module: SharingUseCaseMap,
  val appConfigurationProvider: InstanceProvider<AppConfiguration>
) : InstanceFactory {

  override fun `get`(): ReaderLauncher {
    val appConfiguration = appConfigurationProvider.get()
    return requireNotNull(module.sharingUseCases[if (appConfiguration.integrations.appsflyerId.isNotEmpty()) {
      SharingProvider.Appsflyer
    } else SharingProvider.PressReader])
  }
}
