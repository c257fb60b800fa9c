/*
 * A Dagger Factory that builds one of two objects, chosen by which constructor set kind. Both
 * constructors store their inputs in the same four untyped fields, and get casts them back
 * according to kind and builds a new object on each call. Kind 0 produces a CatalogServiceProvider
 * from the service manager, catalog manager, configuration and NewspaperGroupTable providers. Kind
 * 1 produces a ServiceHelper from the context, app info and mapper providers, plus a push flag,
 * connectivity service, push id, locale and package name read when get runs.
 */
package app.data

import android.content.Context
import android.net.ConnectivityManager
import app.catalog.DeliveryQueueUrlProvider
import app.catalog.PendingWork
import app.di.AppContainer
import app.di.ApplicationModule
import app.listeners2.PushFlags
import appinfo.DeliveryTarget
import appinfo.GeneralAppInfo
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import config.AppConfiguration
import connectivity.ConnectivityHelper
import dagger.internal.Factory
import identity.IdGenerator
import java.util.Locale
import javax.inject.Provider
import services.ServiceHelper
import services.ServiceMapper

class ProviderFactory : Factory<Any> {
    /**
     * What these three hold depends on kind: the service manager, catalog manager and
     * configuration providers for 0, and the context, app info and mapper providers for 1.
     */
    val firstProvider: Provider<*>
    val secondProvider: Provider<*>
    val thirdProvider: Provider<*>
    /**
     * Typed Any because kind 0 stores a Provider here while kind 1 stores the ApplicationModule
     * itself; get casts it to Provider only on the kind 0 path.
     */
    val fourthProvider: Any

    // 0 builds the catalog service provider, 1 builds the service helper.
    val kind: Int

    /**
     * Sets kind 0, the catalog service provider.
     */
    constructor(
        serviceManager: Provider<ServiceManager?>,
        catalogManager: Provider<CatalogManager?>,
        appConfiguration: Provider<AppConfiguration?>,
        fourth: Provider<NewspaperGroupTable?>
    ) {
        kind = 0
        firstProvider = serviceManager
        secondProvider = catalogManager
        thirdProvider = appConfiguration
        fourthProvider = fourth
    }

    /**
     * Sets kind 1, the service helper; the module goes into fourthProvider.
     */
    constructor(
        module: ApplicationModule,
        contextProvider: Provider<Context?>,
        appInfoProvider: Provider<GeneralAppInfo?>,
        mapperProvider: Provider<ServiceMapper?>
    ) {
        kind = 1
        fourthProvider = module
        firstProvider = contextProvider
        secondProvider = appInfoProvider
        thirdProvider = mapperProvider
    }

    override fun get(): Any {
        if (kind == 0) {
            // The !! assertions make a null service manager or catalog manager fail with
            // NullPointerException, while the configuration and the table may be null.
            val serviceManager = firstProvider.get() as ServiceManager?
            val catalogManager = secondProvider.get() as CatalogManager?
            val config = thirdProvider.get() as AppConfiguration?
            val writer = (fourthProvider as Provider<*>).get() as NewspaperGroupTable?
            return CatalogServiceProvider(serviceManager!!, catalogManager!!, config, writer)
        }
        // Any kind other than 0 reaches this path.
        val context: Context = firstProvider.get() as Context
        val appInfo: GeneralAppInfo = secondProvider.get() as GeneralAppInfo
        val mapper: ServiceMapper = thirdProvider.get() as ServiceMapper
        // The push flag is read on every get call, so a change affects only helpers built
        // afterwards.
        val queue: DeliveryTarget =
            if (PushFlags.enabled.get()) DeliveryQueueUrlProvider() else PendingWork()
        // "connectivity" is the Android connectivity service name, so the cast to
        // ConnectivityManager holds.
        val cm: ConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val helper = ConnectivityHelper(cm)
        // The push id is read from the app-wide settings each time a helper is built.
        val pushId: String = AppContainer.getInstance().getSettings().getPushId()
        val locale: Locale = Locale.getDefault()
        val packageName: String = context.getPackageName()
        return ServiceHelper(
            context,
            queue,
            helper,
            mapper,
            appInfo,
            pushId,
            locale,
            packageName,
            IdGenerator()
        )
    }
}
