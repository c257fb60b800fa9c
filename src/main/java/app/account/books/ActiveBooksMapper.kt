/*
 * Turns a list of book purchase products into an Observable that emits each product in list order.
 * An empty list gives an Observable that completes with no items.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import io.reactivex.Observable

/**
 * Passes the whole product list to Observable.fromIterable unchanged.
 */
internal object ActiveBooksMapper : (List<BookPurchaseProduct>) -> Observable<*> {
    override fun invoke(activeBooksProducts: List<BookPurchaseProduct>): Observable<*> {
        return Observable.fromIterable(activeBooksProducts)
    }
}
