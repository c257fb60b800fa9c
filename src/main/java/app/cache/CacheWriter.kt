package app.cache

import com.google.gson.JsonElement
import io.reactivex.functions.Consumer

/**
 * Stores a fetched JSON value under [key] in the preference cache; with [stamped] the save time is
 * kept too, which PreferenceStore.isCacheValid reads.
 */
class CacheWriter(
    private val store: PreferenceStore,
    private val stamped: Boolean,
    private val key: String
) : Consumer<JsonElement> {
    override fun accept(value: JsonElement) {
        val editor = store.preferences.edit().putString(key, value.toString())
        if (stamped) {
            editor.putLong(PreferenceStore.savedAtKey(key), System.currentTimeMillis())
        }
        editor.apply()
    }
}
