/*
 * Returns the application id that the ConfigProvider module derives from the context, fetching the
 * context from its provider on each call.
 */
package app.di

import android.content.Context
import injection.InstanceFactory
import providers.InstanceProvider

class ContextPurchaseFactory(
  val module: ConfigProvider,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory {
  override fun `get`(): Any {
    val context = contextProvider.get()
    return module.provideApplicationId(context)
  }
}
