package products

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.functions.Function

/**
 * The bundle of a service whose product is [productId]; a NoSuchElementException when the service
 * sells no such product. [kind] is the call site's number.
 */
class ProductMatcher(private val productId: String, val kind: Int) : Function<List<Bundle>, Bundle> {
    override fun apply(bundles: List<Bundle>): Bundle =
        bundles.firstOrNull { it.productId == productId || it.appProductId == productId }
            ?: throw NoSuchElementException("No bundle sells $productId")
}
