/*
 * Runs once a purchase completes: it logs the selected product, passes the restored flag to
 * NavigationRouter.onPurchaseCompleted, then reports the purchase to the router's tracker and
 * hands it to NavigationRouter.handlePurchase. The tracker call runs after the completion
 * callback, and the purchase handoff runs last.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern
import timber.log.Timber

class PurchaseCompletionTask(
    val router: NavigationRouter,
    val restored: Boolean,
    val purchase: Purchase
) : () -> Unit {
    override fun invoke() {
        val r = router
        val logger = Timber.Forest
        val message = StringBuilder("item purchased-1: ")
            .append(r.selectedProduct().productId()).append(' ')
            .append(r.selectedProduct().title()).toString()
        logger.tag("Payment").d(message)

        NavigationRouter.onPurchaseCompleted(r, restored)

        // Monthly subscriptions are tracked separately from other purchases
        var isMagazine2 = false
        val products = purchase.products
        if (products.isNotEmpty()) {
            for (productId in products) {
                // Pattern.matches needs the whole product id to match: a fixed prefix, then at
                // most one dot-led segment of up to 20 letters or digits, then ending in .1month.
                // The first match ends the scan.
                val pattern = "com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month"
                if (Pattern.matches(pattern, productId)) {
                    isMagazine2 = true
                    break
                }
            }
        }

        if (isMagazine2) {
            r.tracker.trackMonthlyPurchase()
        } else {
            r.tracker.trackPurchase()
        }
        NavigationRouter.handlePurchase(r, purchase)
    }
}
