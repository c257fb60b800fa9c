package books

import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The bookstore's books. [books] tells the search screen whether books can be searched: it emits
 * once when the current service's bookstore lists books, and fails when it lists none or can't be
 * asked.
 */
class BooksRepository {

    val books: Observable<Boolean> =
        Observable.defer {
            searchBooks("", 1, null).map { check(it.items.isNotEmpty()) { "The bookstore lists no books" }; true }.toObservable()
        }

    private fun request(path: String) =
        ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), path)

    /** One page of the books whose text matches [query], from [pageToken] (null for the first). */
    fun searchBooks(query: String, limit: Int, pageToken: String?): Single<BookPagedResult> {
        val request = request("catalog/books")
        request.addParam("q", query)
        request.addParam("limit", limit.toString())
        if (pageToken != null) request.addParam("pageToken", pageToken)
        return request.fetch().map { json ->
            val root = json.asJsonObject
            val items = root.getAsJsonArray("items")?.map { parseBook(it.asJsonObject) } ?: emptyList()
            BookPagedResult(items, root["nextPageToken"]?.takeIf { !it.isJsonNull }?.asString)
        }
    }

    /** One page of the books of [filter] (its search text), from [pageToken] (null for the first). */
    fun searchBooks(filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter, pageToken: String?, limit: Int): Single<BookPagedResult> =
        searchBooks(filter.searchQuery ?: "", limit, pageToken)

    /** The book with its content's version. */
    fun getBook(cid: String): Single<Book> = request("catalog/books/$cid").fetch().map { parseBook(it.asJsonObject) }

    /**
     * The licence to read [book], or to read its [sample]; the store refuses the full licence of a
     * book that is not paid for (a JsonException with code 402).
     */
    fun requestLicense(book: Book, sample: Boolean): Single<License> {
        val request = request("books/${book.cid}/license")
        if (sample) request.addParam("sample", "true")
        return request.executePost().map { json ->
            val o = json.asJsonObject
            val end = o.getAsJsonObject("period")?.get("endDate")?.takeIf { !it.isJsonNull }?.asString
            License(o["bookId"].asString, o["access"].asString, License.Period(end?.let { endFormat().parse(it) }))
        }
    }

    /** The text of [book], or of its [sample]. */
    fun loadContent(book: Book, sample: Boolean): Single<String> {
        val request = request("books/${book.cid}/content")
        if (sample) request.addParam("sample", "true")
        return request.fetch().map { it.asJsonObject["text"].asString }
    }

    /** The licence's end as the store writes it (UTC, to the second). */
    private fun endFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun parseBook(o: JsonObject) = Book(
        o["cid"].asString,
        o["title"].asString,
        o["price"]?.asDouble ?: 0.0,
        o.getAsJsonObject("content")?.let { Book.Content(it["version"]?.asInt) },
    )
}
