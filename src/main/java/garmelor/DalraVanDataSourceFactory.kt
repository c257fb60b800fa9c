/*
 * A Dagger factory serving two unrelated objects, chosen by kind. Kind 0 builds a
 * DalraVanConfigurationRemoteDataSource from an API provider and a token-provider provider. Kind 1
 * builds a SearchRepository from a DatabaseHelper provider.
 */
package garmelor

import app.catalog.TokenProvider
import app.di.SearchModule
import app.ui2.DatabaseHelper
import dagger.internal.Factory
import dalravan.DalraVanApi
import search.SearchRepository
import java.util.Objects
import javax.inject.Provider

class DalraVanDataSourceFactory : Factory<Any?> {
    // Selects which of the merged factories this instance serves.
    val kind: Int
    val dependency: Any
    val provider: Provider<*>

    /**
     * For kind 1, dependency is the SearchModule, which get only checks for null, and provider
     * yields the DatabaseHelper.
     */
    constructor(module: SearchModule, provider: Provider<*>) {
        this.kind = 1
        this.dependency = module
        this.provider = provider
    }

    /**
     * kind 0: provider yields DalraVanApi and dependency is a provider of TokenProvider.
     */
    constructor(provider: Provider<*>, dependency: Provider<*>) {
        this.kind = 0
        this.provider = provider
        this.dependency = dependency
    }

    override fun get(): Any {
        when (this.kind) {
            0 -> {
                val services = provider.get() as DalraVanApi
                // Each get call asks both providers again, so whether the result is shared depends
                // on them.
                val tokenProvider = (dependency as Provider<*>).get() as TokenProvider
                return DalraVanConfigurationRemoteDataSource(services, tokenProvider)
            }
            else -> {
                val module = dependency as SearchModule
                val databaseHelper = provider.get() as DatabaseHelper
                Objects.requireNonNull(module)
                return SearchRepository(databaseHelper)
            }
        }
    }
}
