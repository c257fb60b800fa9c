/*
 * Builds a new ReaderModelSource around the context taken from its provider each time get is
 * called.
 */
package app.di

import android.content.Context
import app.ui2.ReaderModelSource
import injection.InstanceFactory
import modules.ReaderModule
import providers.InstanceProvider

class ContextComponentFactory(
  val module: ReaderModule,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory {
  override fun `get`(): ReaderModelSource {
    val context = contextProvider.get()
    return ReaderModelSource(context)
  }
}
