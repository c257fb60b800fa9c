/*
 * Creates a new BindingDelegate around the context from its provider each time get is called.
 */
package app.di

import android.content.Context
import common.BindingDelegate
import injection.InstanceFactory
import modules.ReaderModule
import providers.InstanceProvider

class ReaderFactory(
  val module: ReaderModule,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory {
  override fun `get`(): BindingDelegate {
    val context = contextProvider.get()
    return BindingDelegate(context)
  }
}
