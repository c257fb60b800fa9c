package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import xt.o_2

/**
 * Passes the whole product list to o_2.l unchanged.
 */
internal object ActiveBooksMapper : (List<BookPurchaseProduct>) -> o_2<*> {
    override fun invoke(activeBooksProducts: List<BookPurchaseProduct>): o_2<*> {
        return o_2.l(activeBooksProducts)
    }
}
