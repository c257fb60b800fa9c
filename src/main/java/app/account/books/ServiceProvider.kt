package app.account.books

import analytics.AnalyticsTracker
import android.content.Context
import app.di.ApplicationModule
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * type picks what get builds: 0 an ExternalAccountManager from the Context and ServiceManager
 * providers, 1 a set holding the analytics tracker.
 */
class ServiceProvider private constructor(
        val type: Int,
        val provider: wu.a_2<*>,
        val dependency: Any
    ) : kt.d_2<Any> {
        constructor(
            module: ApplicationModule,
            analyticsTracker: wu.a_2<AnalyticsTracker>
        ) : this(1, analyticsTracker, module)

        constructor(
            module: wu.a_2<Context>,
            entitlementService: wu.a_2<ServiceManager>
        ) : this(0, module, entitlementService)

        /**
         * Every call builds a new instance.
         */
        override fun get(): Any {
            return when (type) {
                0 -> ExternalAccountManager(provider.get() as Context, (dependency as wu.a_2<*>).get() as ServiceManager)
                else -> HashSet(listOf(provider.get() as AnalyticsTracker))
            }
        }
    }
