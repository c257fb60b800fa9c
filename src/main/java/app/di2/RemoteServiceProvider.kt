/*
 * Dagger factory that creates the RemoteService API interface through the provided
 * ProviderFactory.
 */
package app.di2

import api.ApiServiceFactory
import api.ProviderFactory
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import modules.ApiModule
import service.RemoteService

class RemoteServiceProvider(
    val module: ApiModule,
    val providerFactoryProvider: Provider<ProviderFactory>,
) : Factory<RemoteService> {

    override fun get(): RemoteService {
        val factory: ApiServiceFactory = providerFactoryProvider.get()
        Objects.requireNonNull(module)
        // ProviderFactory is used through its ApiServiceFactory type; a null from create fails
        // requireNonNull with a NullPointerException.
        val remoteService = factory.create(RemoteService::class.java)
        Objects.requireNonNull(remoteService, "Cannot return null from a non-@Nullable @Provides method")
        return remoteService
    }
}
