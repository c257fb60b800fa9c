/*
 * A single Dagger factory class serving two bindings, chosen by the constructor that built it. The
 * constructor that takes a ContextModule fixes switch id 0, and get() then assembles a navigation
 * controller from six providers. The constructor that takes seven providers fixes id 1, and get()
 * then builds a BillingHelper, with the seventh provider supplying Settings. The providers are
 * untyped, so get() casts their results by slot order, and a provider in the wrong slot shows up
 * as a ClassCastException only when get() runs.
 */
package app.di2

import app.account.books.ExternalAccountManager
import android.content.Context
import auth.AuthHelper
import billing.BillingHelper
import app.bundles.BundleCatalogController
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import config.AppConfiguration
import config.Settings
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import modules.ContextModule
import navigation.DefaultNavigationController
import navigation.KymNavigationController
import navigation.NavigationConfig
import navigation.NavigationDependencies
import newspapers.NewspaperProvider
import products.ProductRepository
import profile.ProfileRepository
import profile.ProfileTracker
import app.catalog.TrialEligibilityRepository

/**
 * Serves two providers: switch id 0 builds the navigation controller, 1 builds the billing helper.
 */
class SwitchingProvider : Factory<Any> {
    /**
     * Fixed per instance by the constructor used; get() treats 0 as navigation and any other value
     * as billing.
     */
    val switchId: Int

    // The context module for switch id 0, a settings provider for switch id 1.
    val extra: Any
    /**
     * get() reads the six slots by position, and the type each slot must supply depends on
     * switchId; for example, first is a Context for 0 and a BundleCatalogController for 1.
     */
    val first: Provider<*>
    val second: Provider<*>
    val third: Provider<*>
    val fourth: Provider<*>
    val fifth: Provider<*>
    val sixth: Provider<*>

    /**
     * Billing constructor: extra is the Settings provider and is passed last, while the navigation
     * constructor takes its module first.
     */
    constructor(
        first: Provider<*>,
        second: Provider<*>,
        third: Provider<*>,
        fourth: Provider<*>,
        fifth: Provider<*>,
        sixth: Provider<*>,
        extra: Provider<*>,
    ) {
        this.switchId = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.extra = extra
    }

    /**
     * Every call resolves its providers again and returns a new object, so the factory keeps no
     * cached instance of its own.
     */
    override fun get(): Any {
        return when (switchId) {
            0 -> {
                val module = extra as ContextModule
                val context = first.get() as Context
                val appConfiguration = second.get() as AppConfiguration
                val serviceManager = third.get() as ServiceManager
                val newspaperProvider = fourth.get() as NewspaperProvider
                val serviceReachability = fifth.get() as ServiceReachability
                val externalAccountManager = sixth.get() as ExternalAccountManager
                // The module only has to be non-null; requireNonNull throws NullPointerException
                // otherwise.
                Objects.requireNonNull(module)
                // NavigationDependencies bundles the inputs along with a NavigationConfig built
                // from the configuration and the account manager; the controller is then built
                // from its fields.
                val dependencies = NavigationDependencies(
                    context,
                    appConfiguration,
                    serviceManager,
                    newspaperProvider,
                    serviceReachability,
                    NavigationConfig(appConfiguration, externalAccountManager),
                )
                val configuration = dependencies.appConfiguration
                // The KYM controller also takes an AuthHelper and the newspaper provider; the
                // default controller takes neither.
                if (configuration.kym.enabled) {
                    KymNavigationController(
                        dependencies.context,
                        configuration,
                        AuthHelper(dependencies.serviceManager),
                        dependencies.newspaperProvider,
                        dependencies.serviceManager,
                        dependencies.serviceReachability,
                        dependencies.navigationConfig,
                    )
                } else {
                    DefaultNavigationController(
                        dependencies.context,
                        configuration,
                        dependencies.serviceManager,
                        dependencies.serviceReachability,
                        dependencies.navigationConfig,
                    )
                }
            }

            else -> {
                val bundleCatalogController = first.get() as BundleCatalogController
                val profileTracker = second.get() as ProfileTracker
                val trialEligibilityRepository = third.get() as TrialEligibilityRepository
                val productRepository = fourth.get() as ProductRepository
                val appConfiguration = fifth.get() as AppConfiguration
                val profileRepository = sixth.get() as ProfileRepository
                // Here extra is a Provider that is resolved on each call, while switch 0 uses
                // extra directly as the module.
                val settings = (extra as Provider<*>).get() as Settings
                BillingHelper(
                    bundleCatalogController,
                    profileTracker,
                    trialEligibilityRepository,
                    productRepository,
                    appConfiguration,
                    profileRepository,
                    settings,
                )
            }
        }
    }

    /**
     * Navigation constructor: the ContextModule itself is stored as extra, not a provider for it.
     */
    constructor(
        extra: ContextModule,
        first: Provider<*>,
        second: Provider<*>,
        third: Provider<*>,
        fourth: Provider<*>,
        fifth: Provider<*>,
        sixth: Provider<*>,
    ) {
        this.switchId = 0
        this.extra = extra
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

}
