/*
 * One factory class backs two bindings, and which constructor ran decides the kind. The same two
 * fields carry different objects depending on that kind.
 */
package app.di

import android.content.Context
import config.AppConfiguration
import imaging.ImageSettings
import images.ImageLoader
import injection.InstanceFactory
import providers.InstanceProvider

/**
 * Serves two bindings: kind 0 asks [ConfigProvider] with a context,
 * kind 1 builds [ImageSettings] from an image loader and the app configuration.
 */
class MultiProvider : InstanceFactory {
  val kind: Int
  /**
   * For kind 0 this holds the ConfigProvider module; for kind 1 it holds the app configuration
   * provider.
   */
  val dependency: Any
  /**
   * The context provider for kind 0, the image loader provider for kind 1.
   */
  val provider: InstanceProvider<*>

  constructor(module: ConfigProvider, contextProvider: InstanceProvider<*>) {
    kind = 0
    dependency = module
    provider = contextProvider
  }

  override fun `get`(): Any {
    // Any kind other than 0 takes the image branch. The casts throw ClassCastException if the
    // stored objects do not match the kind.
    when (kind) {
      0 -> {
        val module = dependency as ConfigProvider
        val context = provider.get() as Context
        return module.provideApplicationId(context)
      }
      else -> {
        val imageLoader = provider.get() as ImageLoader
        val appConfiguration = (dependency as InstanceProvider<*>).get() as AppConfiguration
        return ImageSettings(imageLoader, appConfiguration)
      }
    }
  }

  /**
   * The roles are swapped here: the image loader provider goes into provider and the configuration
   * provider into dependency, which is the order the else branch reads them in.
   */
  constructor(imageLoaderProvider: InstanceProvider<*>, appConfigurationProvider: InstanceProvider<*>) {
    kind = 1
    provider = imageLoaderProvider
    dependency = appConfigurationProvider
  }
}
