package app.cache

import android.content.Context
import app.di.AppContainer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.concurrent.Callable

/** Reads the JSON cached under [key] in the app's preference cache (CacheWriter stores it). */
class CacheReader(private val key: String) : Callable<JsonElement> {
    override fun call(): JsonElement {
        val text = AppContainer.appContext
            .getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE)
            .getString(key, null) ?: throw IllegalStateException("Nothing cached under $key")
        return JsonParser.parseString(text)
    }
}
