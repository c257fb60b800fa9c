package feed

import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Observable
import schedulers.Schedulers
import java.io.IOException

/**
 * The service's own home feed (v1/homefeed/items), read forward by token with 20 items per
 * request; the home feed when the configuration names no other source.
 */
class ServiceFeed(service: Service) : BaseFeed(service) {
    var lastToken: String? = null
    var endReached = false

    override val feedKey: String
        get() = "topnews"

    override val isEndReached: Boolean
        get() = endReached

    /** Starts again from the first page. */
    override fun reset() {
        endReached = false
        lastToken = null
    }

    override fun fetchItems2(): Observable<List<CardContent>> {
        val request = ApiRequest(service, "v1/homefeed/items")
        request.addParam("direction", "1")
        request.addParam("token", lastToken)
        request.addParam("limit", "20")
        request.addParam("articleFields", "3439")
        return request.get()
            .retry(3)
            .subscribeOn(Schedulers.io)
            .flatMapObservable(MappingFunction(fun(json: JsonElement): Observable<List<CardContent>> {
                val root = json.asJsonObject
                val items = root.get("items")
                if (items == null || !items.isJsonArray) {
                    return Observable.error(IOException("Something went wrong"))
                }
                val meta = root.get("meta")
                if (meta != null && meta.isJsonObject) {
                    val token = meta.asJsonObject.get("lastToken")
                    if (token != null && !token.isJsonNull) {
                        lastToken = token.asString
                    }
                }
                // An empty page ends the feed.
                val array = items.asJsonArray
                if (array.size() == 0) {
                    endReached = true
                    return Observable.just(ArrayList())
                }
                return parseArray(array).toObservable()
            }))
    }
}
