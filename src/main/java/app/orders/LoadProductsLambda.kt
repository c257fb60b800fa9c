/*
 * Chain step that loads the products for any SKUs the access status names, converts them and keeps
 * only the verified ones; with no SKUs it emits the status as it is.
 */
package app.orders

import access.AccessStatus
import com.evsanor.pressreader.android.ui.CatalogViewModel
import products.ProductConverter
import io.reactivex.Single

class LoadProductsLambda(private val host: CatalogViewModel): Function1<AccessStatus, Single<AccessStatus>> {
    override operator fun invoke(issueAccessStatus: AccessStatus): Single<AccessStatus> {

        return if (issueAccessStatus.skus().isNotEmpty()) {
            host.productRepository.loadProducts(issueAccessStatus.skus())
                    .map(ProductConverter)
                    .map(FilterVerifiedProductsLambda(issueAccessStatus))
        } else {
            // With no SKUs the repository is not called at all.
            Single.just(issueAccessStatus)
        }

    }
}
