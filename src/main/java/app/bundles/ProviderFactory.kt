/*
 * Dagger factory that serves two bindings chosen by kind. Kind 0 builds a new
 * BundleCatalogController from the context and ServiceCache providers on every get(). Kind 1 asks
 * the DefaultFactory provider for a FactoryResult.
 */
package app.bundles

import android.content.Context
import app.account.books.ServiceCache
import app.di.AppModule
import app.factory.DefaultFactory
import app.factory.Factory
import app.services.FactoryResult
import java.util.Objects
import javax.inject.Provider

// Serves two bindings; kind selects which one get() builds
class ProviderFactory : dagger.internal.Factory<Any> {
    private val kind: Int
    private val source: Any
    private val provider: Provider<*>

    constructor(contextProvider: Provider<Context>, repositoryProvider: Provider<ServiceCache>) {
        kind = 0
        provider = contextProvider
        source = repositoryProvider
    }

    constructor(owner: AppModule, factory: Provider<DefaultFactory>) {
        kind = 1
        source = owner
        provider = factory
    }

    override fun get(): Any {
        when (kind) {
            0 -> {
                val context = provider.get() as Context
                val repository = (source as Provider<*>).get() as ServiceCache
                return BundleCatalogController(context, repository)
            }
            else -> {
                // A null result from create is turned into a NullPointerException carrying the
                // message below, instead of being returned.
                val factory: Factory = provider.get() as DefaultFactory
                return Objects.requireNonNull(
                    factory.create(FactoryResult::class.java),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
        }
    }
}
