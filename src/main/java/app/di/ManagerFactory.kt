/*
 * Builds a ServiceCache from the application context and the ServiceManager, both taken from their
 * providers when get runs. Each call yields a new cache over whatever ServiceManager the provider
 * returns.
 */
package app.di

import app.account.books.ServiceCache
import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager
import injection.InstanceFactory
import providers.InstanceProvider

class ManagerFactory(
  val module: ApplicationModule,
  val contextProvider: InstanceProvider<Context>,
  val serviceManagerProvider: InstanceProvider<ServiceManager>
) : InstanceFactory {
  override fun `get`(): ServiceCache {
    val context = contextProvider.get()
    val serviceManager = serviceManagerProvider.get()
    return ServiceCache(context, serviceManager)
  }
}
