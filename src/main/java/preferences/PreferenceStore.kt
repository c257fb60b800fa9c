package preferences

import android.content.Context
import android.content.SharedPreferences
import app.di.AppContainer

/**
 * Values the app caches in its own preferences file, each with the time it was saved.
 */
class PreferenceStore(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    companion object {
        const val FILE_NAME = "preference_store"

        /** The key under which the save time of [key] is kept. */
        fun savedAtKey(key: String): String = "$key.saved_at"

        /** True when a value was saved under the key less than maxAgeMillis ago. */
        @JvmStatic
        fun isCacheValid(key: String, maxAgeMillis: Long): Boolean {
            val savedAt = AppContainer.appContext
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getLong(savedAtKey(key), 0L)
            return savedAt > 0L && System.currentTimeMillis() - savedAt < maxAgeMillis
        }
    }
}
