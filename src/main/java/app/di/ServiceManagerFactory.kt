/*
 * Builds a new PurchaseRemoteDataSource over the ServiceManager taken from its provider on each
 * get call.
 */
package app.di

import com.evsanor.pressreader.android.core.ServiceManager
import injection.InstanceFactory
import providers.InstanceProvider
import purchase.PurchaseRemoteDataSource

class ServiceManagerFactory(
  val module: DataModule,
  val serviceManagerProvider: InstanceProvider<ServiceManager>
) : InstanceFactory {
  override fun `get`(): PurchaseRemoteDataSource {
    val serviceManager = serviceManagerProvider.get()
    return PurchaseRemoteDataSource(serviceManager)
  }
}
