/*
 * Implements dagger's Factory for ContextService, constructing a new ContextService from the
 * injected context on every get call.
 */
package app.di

import android.content.Context
import contexts.ContextService
import dagger.internal.Factory as InstanceFactory
import javax.inject.Provider as InstanceProvider

class ContextServiceFactory(
  val module: ServiceModule,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory<ContextService> {
  override fun `get`(): ContextService {
    val context = contextProvider.get()
    return ContextService(context)
  }
}
