/*
 * Runs after a successful purchase. It logs the subscription and bundle ids under the Payment tag
 * and navigates onward only when the payment data has a non-empty product id. In every case it
 * then hides the progress indicator and finishes the purchase.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import logging.Log2

class PurchaseSuccessCallback(
    private val presenter: NavigationRouter,
    private val isFromTrial: Boolean,
    private val bundlePurchase: Purchase
) : () -> Unit {
    override fun invoke() {
        val logger = Log2.logger
        logger.tag("Payment")
        logger.log(
            "item purchased-2: ${presenter.getPaymentData().subscriptionId} ${presenter.getPaymentData().bundleId}"
        )
        val productId = presenter.getPaymentData().productId
        if (!productId.isNullOrEmpty()) {
            presenter.navigateAfterPurchase(isFromTrial)
        }
        presenter.view.hideProgress()
        presenter.finishPurchase(bundlePurchase)
    }
}
