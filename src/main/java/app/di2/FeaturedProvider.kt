/*
 * Dagger factory that builds a FeaturedContentRepository from three provided dependencies and a
 * fresh mapper.
 */
package app.di2

import config.AppConfiguration
import dagger.internal.Factory
import featured.FeaturedContentRepository
import hotspots.HotspotController
import java.util.Objects
import javax.inject.Provider
import mapping.FeaturedContentMapper
import modules.ApiModule
import remote.FeaturedContentRemoteDataSource

class FeaturedProvider(
    val module: ApiModule,
    val remoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource>,
    val appConfigurationProvider: Provider<AppConfiguration>,
    val hotspotControllerProvider: Provider<HotspotController>,
) : Factory<FeaturedContentRepository> {

    /**
     * Each call resolves all three providers again and returns a new repository with its own
     * FeaturedContentMapper; requireNonNull throws if the module is null.
     */
    override fun get(): FeaturedContentRepository {
        val remoteDataSource = remoteDataSourceProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val hotspotController = hotspotControllerProvider.get()
        Objects.requireNonNull(module)
        return FeaturedContentRepository(
            remoteDataSource,
            appConfiguration,
            hotspotController,
            FeaturedContentMapper(),
        )
    }
}
