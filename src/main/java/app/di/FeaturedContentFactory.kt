/*
 * Assembles a DefaultFeaturedContentRepository from a remote data source, the app configuration
 * and a hotspot controller, each taken from its provider when get runs.
 */
package app.di

import config.AppConfiguration
import disposables.DisposableBag
import featured.DefaultFeaturedContentRepository
import featuredsource.FeaturedContentRemoteDataSource
import hotspot.HotspotController
import injection.InstanceFactory
import providers.InstanceProvider

class FeaturedContentFactory(
  val module: FeatureModule,
  val featuredContentRemoteDataSourceProvider: InstanceProvider<FeaturedContentRemoteDataSource>,
  val appConfigurationProvider: InstanceProvider<AppConfiguration>,
  val hotspotControllerProvider: InstanceProvider<HotspotController>
) : InstanceFactory {
  override fun `get`(): DefaultFeaturedContentRepository {
    val featuredContentRemoteDataSource = featuredContentRemoteDataSourceProvider.get()
    val appConfiguration = appConfigurationProvider.get()
    val hotspotController = hotspotControllerProvider.get()
    // Each repository gets its own new DisposableBag; no bag is shared between repositories built
    // by separate get calls.
    return DefaultFeaturedContentRepository(
        featuredContentRemoteDataSource,
        appConfiguration,
        hotspotController,
        DisposableBag()
    )
  }
}
