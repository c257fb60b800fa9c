/*
 * As a Function, arity 0 answers whether the product matching the source CID belongs to a bundle
 * that one of the user's active entitlements covers. Other arities call the source lambda and cast
 * its result to ClickedFlag.
 */
package app.catalog

import app.ui2.ClickedFlag
import app.ui2.SubscriptionState
import io.reactivex.functions.Function
import java.util.Date

class OwnedBundleCheck(val source: Any, val arity: Int)
    : Function<Any, Any?> {
    override fun apply(arg: Any): Any? {
        return if (arity == 0) {
            val cid = source as String
            val state = arg as SubscriptionState

            // Entitlements must be non-null here, or the !! throws. When no entitlement matches
            // the CID, the result is false.
            val product = state.entitlements!!.find { it.productId == cid }
            if (product != null) {
                val bundleId = product.bundleId
                val now = Date().time
                // Only unexpired entitlements count. For example, if the product's bundle is B and
                // an active entitlement lists B among its superior bundles, the result is true.
                val desireEntitlements = state.entitlements.filter { it.expirationTime > now }
                val desiredBundles = desireEntitlements.flatMap { it.superiorBundles }
                desiredBundles.contains(bundleId)
            } else {
                false
            }
        } else {
            (source as ((Any?) -> Any?))(arg) as ClickedFlag<*>
        }
    }
}
