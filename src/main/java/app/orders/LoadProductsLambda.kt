package app.orders

import access.AccessStatus
import com.evsanor.pressreader.android.ui.CatalogViewModel
import products.ProductConverter
import xt.u_2

class LoadProductsLambda(private val host: CatalogViewModel): Function1<AccessStatus, u_2<AccessStatus>> {
    override operator fun invoke(issueAccessStatus: AccessStatus): u_2<AccessStatus> {

        // With no SKUs nothing is loaded and the status is returned as is.
        return if (issueAccessStatus.skus().isNotEmpty()) {
            host.productRepository.loadProducts(issueAccessStatus.skus())
                    .s(ProductConverter)
                    .s(FilterVerifiedProductsLambda(issueAccessStatus))
        } else {
            u_2.r(issueAccessStatus)
        }

    }
}
