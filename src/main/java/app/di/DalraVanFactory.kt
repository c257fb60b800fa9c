/*
 * Builds a DefaultDalraVanConfigurationRepository from a remote data source and a hotspot
 * controller, each taken from its provider on every get call. The repository's constructor takes
 * the controller first and the data source second, the reverse of this factory's parameter order.
 */
package app.di

import app.api.DefaultDalraVanConfigurationRepository
import garmelor.DalraVanConfigurationDataSource
import hotspot.HotspotController
import injection.InstanceFactory
import providers.InstanceProvider

class DalraVanFactory(
  val module: FeatureModule,
  val dalraVanRemoteDataSourceProvider: InstanceProvider<DalraVanConfigurationDataSource>,
  val hotspotControllerProvider: InstanceProvider<HotspotController>
) : InstanceFactory {
  override fun `get`(): DefaultDalraVanConfigurationRepository {
    val dalraVanConfigurationRemoteDataSource = dalraVanRemoteDataSourceProvider.get()
    val hotspotController = hotspotControllerProvider.get()
    return DefaultDalraVanConfigurationRepository(hotspotController, dalraVanConfigurationRemoteDataSource)
  }
}
