package app.billing2

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern

class PurchaseCompletionTask(
    val router: NavigationRouter,
    val restored: Boolean,
    val purchase: Purchase
) : () -> Unit {
    override fun invoke() {
        val r = router
        val logger = i00.a_2.a
        val message = androidx.car.app.e_2.a(logger, "Payment", "item purchased-1: ")
            .append(r.selectedProduct().productId()).append(' ')
            .append(r.selectedProduct().title()).toString()
        logger.a(message)

        NavigationRouter.onPurchaseCompleted(r, restored)

        // Monthly subscriptions are tracked separately from other purchases
        var isMagazine2 = false
        val products = purchase.products
        if (products.isNotEmpty()) {
            for (productId in products) {
                // Matches ids ending in ".1month", with an optional dotted segment of up to 20
                // letters or digits after the package prefix.
                val pattern = "com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month"
                if (Pattern.matches(pattern, productId)) {
                    isMagazine2 = true
                    break
                }
            }
        }

        // One monthly id among the products is enough to track the whole purchase as monthly.
        if (isMagazine2) {
            r.tracker.trackMonthlyPurchase()
        } else {
            r.tracker.trackPurchase()
        }
        NavigationRouter.handlePurchase(r, purchase)
    }
}
