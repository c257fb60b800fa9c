/*
 * Passes through the CrashReporter from its provider, throwing a NullPointerException with the
 * given message if the provider yields null.
 */
package app.di

import injection.InstanceFactory
import providers.InstanceProvider
import app.catalog.CrashReporter
import java.util.Objects

class ServiceFactory(
  val module: ApplicationModule,
  val serviceProvider: InstanceProvider<CrashReporter>
) : InstanceFactory {
  override fun `get`(): CrashReporter {
    val service = serviceProvider.get()
    return Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method")
  }
}
