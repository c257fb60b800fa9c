/*
 * Dagger factory whose constructor chooses what get builds: type 0 builds an
 * ExternalAccountManager from a Context provider and a ServiceManager provider, and type 1 builds
 * a set holding the one AnalyticsTracker.
 */
package app.account.books

import analytics.AnalyticsTracker
import android.content.Context
import app.di.ApplicationModule
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

class ServiceProvider private constructor(
        val type: Int,
        val provider: Provider<*>,
        val dependency: Any
    ) : Factory<Any> {
        constructor(
            module: ApplicationModule,
            analyticsTracker: Provider<AnalyticsTracker>
        ) : this(1, analyticsTracker, module)

        /**
         * In this form, dependency holds the ServiceManager provider, which get unwraps.
         */
        constructor(
            module: Provider<Context>,
            entitlementService: Provider<ServiceManager>
        ) : this(0, module, entitlementService)

        override fun get(): Any {
            return when (type) {
                // A new manager is built on each get call, so each one starts its own cache read
                // and fetch.
                0 -> ExternalAccountManager(provider.get() as Context, (dependency as Provider<*>).get() as ServiceManager)
                else -> HashSet(listOf(provider.get() as AnalyticsTracker))
            }
        }
    }
