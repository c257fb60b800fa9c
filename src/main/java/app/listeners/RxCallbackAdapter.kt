/*
 * Acts as both an RxJava Consumer and an RxJava Function whose behaviour is chosen by id. As a
 * Function, id 0 hands a list to the catalog manager and any other id turns a list of content
 * items into a publication request. As a Consumer, ids 0 to 4 forward the value to a stored lambda
 * and any other id updates an article's position.
 */
package app.listeners

import article.media.Article
import app.article.ResultMapper
import app.catalog.CatalogRequests
import app.content.ContentItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Consumer and mapper shared by several subscriptions: [id] selects the callback, [target] is the object it uses.
 */
class RxCallbackAdapter(
    val target: Any,
    val id: Int
) : Consumer<Any?>, Function<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?): Any? {
        when (id) {
            0 -> {
                return (target as CatalogManager).updateCatalog(t as List<*>)
            }
            else -> {
                val service = target as Service
                val list = t as List<*>
                // The ids go into a set, so an item that appears twice in the list is requested
                // only once.
                val ids = HashSet<String>()
                for (item in list as List<ContentItem>) {
                    ids.add(item.id)
                }
                val request = CatalogRequests.loadPublications(service, ids)
                // The mapper receives the full list, duplicates included, while the request uses
                // only the unique ids.
                val mapper = ResultMapper(list)
                return request.map(mapper)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (id) {
            0, 1, 2, 3, 4 -> {
                (target as (Any?) -> Any?).invoke(t)
            }
            else -> {
                val article = target as Article
                val values = t as IntArray
                // The array must hold at least three values; its first three are passed in order,
                // and a shorter array throws ArrayIndexOutOfBoundsException.
                article.updatePosition(values[0], values[1], values[2])
            }
        }
    }

}
