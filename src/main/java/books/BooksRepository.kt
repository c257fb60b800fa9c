package books

import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The bookstore's books. [books] tells the search screen whether books can be searched: it emits
 * once when the bookstore is [enabled] and fails when it is off (the app configures none).
 */
class BooksRepository(private val enabled: Boolean) {

    val books: Observable<Boolean> =
        if (enabled) Observable.just(true) else Observable.error(IllegalStateException("The bookstore is off"))

    /** One page of the books whose text matches [query], from [pageToken] (null for the first). */
    fun searchBooks(query: String, limit: Int, pageToken: String?): Single<BookPagedResult> {
        val request = ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "catalog/books")
        request.addParam("q", query)
        request.addParam("limit", limit.toString())
        if (pageToken != null) request.addParam("pageToken", pageToken)
        return request.fetch().map { json ->
            val root = json.asJsonObject
            val items = root.getAsJsonArray("items")?.map {
                val o = it.asJsonObject
                Book(o["cid"].asString, o["title"].asString)
            } ?: emptyList()
            BookPagedResult(items, root["nextPageToken"]?.takeIf { !it.isJsonNull }?.asString)
        }
    }

    /** One page of the books of [filter] (its search text), from [pageToken] (null for the first). */
    fun searchBooks(filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter, pageToken: String?, limit: Int): Single<BookPagedResult> =
        searchBooks(filter.searchQuery ?: "", limit, pageToken)
}
