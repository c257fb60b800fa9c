/*
 * Dagger factory that returns a new lenient Gson instance on every get call.
 */
package app.di2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import java.util.Objects
import modules.ApiModule

class GsonProvider(
    val module: ApiModule,
) : Factory<Gson> {

    override fun get(): Gson {
        Objects.requireNonNull(module)
        // Lenient mode accepts malformed JSON that strict parsing rejects.
        val gson = GsonBuilder().setLenient().create()
        Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable @Provides method")
        return gson
    }
}
