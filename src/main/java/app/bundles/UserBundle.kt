package app.bundles

import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.Date

/** One bundle the user holds (`get-active-user-bundles`): its product, status and its items' cids. */
class UserBundle(
    val userProductId: Int,
    val bundle: BundleProduct,
    val status: BundleStatus
) {
    /** Next renewal; null when the server sends none. */
    var renewDate: Date? = null

    /** The cids listed under the bundle's `bundle-items`. */
    val cids: MutableList<String> = mutableListOf()
}
