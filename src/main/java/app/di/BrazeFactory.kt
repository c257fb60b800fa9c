/*
 * Supplies the Braze instance for the provided context. If Braze.getInstance returns null, it
 * throws a NullPointerException carrying the given message.
 */
package app.di

import android.content.Context
import com.braze.Braze
import injection.InstanceFactory
import providers.InstanceProvider
import java.util.Objects

class BrazeFactory(
  val module: FeatureModule,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory {
  override fun `get`(): Braze {
    val context = contextProvider.get()
    val instance = Braze.getInstance(context)
    return Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method")
  }
}
