package feed

import android.content.Context
import app.di.AppContainer
import app.ui2.NetworkUtils
import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import logging.Log2
import schedulers.Schedulers
import java.io.FileNotFoundException
import java.util.concurrent.Callable

/**
 * Keeps the pages another feed loads in a private file named by key and shows that file while
 * offline. Online it pages through the inner feed; the first page after a reset replaces the file
 * and later pages are added to it.
 */
class CachedFeed(val feed: BaseFeed, val key: String) : BaseFeed(feed.service) {
    /** True until the first page after a reset has been written. */
    var firstPage = true
    /** Set once the cached pages were given out while offline. */
    var cacheRead = false

    init {
        // The inner feed hands every parsed page (with its article data) to its page callback.
        feed.pageCallback = Function3 { array: JsonArray, _: Int, _: Int -> writeCache(array) }
    }

    override val feedKey: String
        get() = feed.feedKey

    override val isEndReached: Boolean
        get() = if (NetworkUtils.isConnected()) feed.isEndReached else cacheRead

    override fun setService(service: Service?) {
        super.setService(service)
        feed.setService(service)
    }

    override fun getRequestParams(): HashMap<String, String?> = feed.getRequestParams()

    override fun reset() {
        feed.language = language
        feed.reset()
        firstPage = true
        cacheRead = false
    }

    override fun fetchItems2(): Observable<List<CardContent>> {
        if (NetworkUtils.isConnected()) {
            feed.language = language
            return feed.fetchItems2()
        }
        cacheRead = true
        return wrapItems(Single.fromCallable(Callable { readCache() }).subscribeOn(Schedulers.io))
            .toObservable()
    }

    /** The inner feed's own additions (such as article images) follow the common resolution. */
    override fun resolveFlowBlocks(result: List<@JvmSuppressWildcards CardContent>): Observable<List<CardContent>> =
        super.resolveFlowBlocks(result).flatMap { feed.resolveFlowBlocks(it) }

    @Synchronized
    fun writeCache(array: JsonArray) {
        try {
            val all = if (firstPage) JsonArray() else readCache()
            all.addAll(array)
            AppContainer.getInstance().context.openFileOutput(key, Context.MODE_PRIVATE).use {
                it.write(all.toString().toByteArray())
            }
            firstPage = false
        } catch (e: Exception) {
            Log2.error(e)
        }
    }

    /** The cached items; empty when nothing was cached under key yet. */
    @Synchronized
    fun readCache(): JsonArray {
        return try {
            val text = AppContainer.getInstance().context.openFileInput(key).bufferedReader().use { it.readText() }
            JsonParser.parseString(text).asJsonArray
        } catch (e: FileNotFoundException) {
            JsonArray()
        }
    }
}
