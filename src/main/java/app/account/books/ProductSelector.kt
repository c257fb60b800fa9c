/*
 * Reduces a list of book products to one purchase state. A zero-priced product wins; otherwise any
 * product means paid-only, and an empty list means no products.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import io.reactivex.Single
import io.reactivex.SingleSource
import purchase.PurchaseState

internal object ProductSelector : (List<BookPurchaseProduct>) -> SingleSource<PurchaseState> {
    override fun invoke(products: List<BookPurchaseProduct>): SingleSource<PurchaseState> {
        // A product priced at zero takes precedence over the rest
        val foundSingleProduct = products.find { it.price == 0f }
        return Single.just<PurchaseState>(
            when {
                // find returns the first match, so with prices [4.99, 0, 0] the second product is
                // chosen.
                foundSingleProduct != null -> {
                    PurchaseState.FreeProduct(foundSingleProduct)
                }
                // Reached only when no price is zero. For example, [4.99, 2.0] gives PaidOnly, and
                // [] falls through to NoProducts.
                products.isNotEmpty() -> {
                    PurchaseState.PaidOnly
                }
                else -> {
                    PurchaseState.NoProducts
                }
            }
        )
    }
}
