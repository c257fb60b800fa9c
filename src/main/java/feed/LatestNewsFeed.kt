/*
 * Pages through the service's latest-news endpoint 18 items at a time, passing the token from the
 * previous response's meta. The response uses lower-case keys, and its items are parsed by the
 * base class. A null or empty items value ends paging through emptyPage, which sets endReached and
 * yields one empty-feed card, and reset clears the token and end flag.
 */
package feed

import feed.MappingFunction as FlatMapAdapter
import app.res.TokenStore
import cards.CardContent
import app.feed.items.EmptyFeedItem as EmptyBlock
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Observable
import schedulers.Schedulers
import java.io.IOException

class LatestNewsFeed(service: Service?) : BaseFeed(service) {
    val tokenStore = TokenStore()
    var lastToken = ""
    var endReached = false

    override val feedKey: String
        get() = "bookmarks"

    override val isEndReached: Boolean
        get() = endReached

    override fun reset() {
        endReached = false
        lastToken = ""
    }

    override fun fetchItems2(): Observable<List<CardContent>> {
        // Requires a service; a feed built without one throws a NullPointerException when
        // fetchItems2 is called.
        val request = ApiRequest(service!!, "v1/publications/feed/latest-news")
        request.addParam("token", lastToken)
        request.addParam("limit", "18")
        request.addParam("articleFields", "3439")
        return request.get()
            .retry(3)
            .subscribeOn(Schedulers.io)
            .flatMapObservable(FlatMapAdapter(fun(jsonElement: JsonElement): Observable<List<CardContent>> {
                val root = jsonElement.asJsonObject
                if (root.has("items")) {
                    val meta = root.get("meta").asJsonObject
                    // A missing or null lastToken keeps the previous token.
                    if (meta.has("lastToken") && !meta.get("lastToken").isJsonNull) {
                        lastToken = meta.get("lastToken").asString
                    }
                    val element1 = root.get("items")
                    if (element1.isJsonNull) {
                        return emptyPage(this)
                    }
                    if (element1.isJsonArray) {
                        val array = element1.asJsonArray
                        return if (array.size() == 0) {
                            emptyPage(this)
                        } else parseArray(array).toObservable()
                    }
                }
                // A response without items, or whose items is neither null nor an array, fails
                // with an IOException.
                return Observable.error(IOException("Something went wrong"))
            }))
    }

    companion object {
        @JvmStatic
        fun emptyPage(feed: LatestNewsFeed): Observable<List<CardContent>> {
            feed.endReached = true
            val arrayList = ArrayList<CardContent>()
            arrayList.add(EmptyBlock())
            return Observable.just(arrayList)
        }
    }
}
