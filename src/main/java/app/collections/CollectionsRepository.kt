package app.collections

import android.content.Context
import app.catalog.CollectionsApi
import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The user's collections and the collections an article is saved in, from the service; the time of
 * the last collections load is kept under "collections_cache".
 */
class CollectionsRepository(private val context: Context) {

    /** The collections [articleId] is saved in: {"collections": [{id, name}]}. */
    fun getArticleCollections(service: Service, articleId: String?): Single<JsonElement> =
        ApiRequest(service, String.format("v1/articles/%s/collections/", articleId)).execute()

    /** The user's collections, an array of {id, name}; an error gives an empty array. */
    fun getCollections(service: Service): Single<JsonElement> =
        CollectionsApi.fetchCollections(service).doOnSuccess { stamp(context) }

    fun loadCollections(service: Service, slug: String?): Single<JsonElement> = getArticleCollections(service, slug)

    fun loadSettings(service: Service): Single<JsonElement> = getCollections(service)

    companion object {
        private const val PREFS = "collections"

        private fun stamp(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("collections_cache", System.currentTimeMillis()).apply()
        }

        /** True when the load kept under [key] is older than [maxAge] ms, or there was none. */
        @JvmStatic
        fun isCacheExpired(key: String, maxAge: Long): Boolean {
            val prefs = AppContainer.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val loaded = prefs.getLong(key, 0L)
            return loaded == 0L || System.currentTimeMillis() - loaded > maxAge
        }
    }
}
