/*
 * Passes an order's success flag to the StartOrder request's completion, then clears the
 * fragment's pendingDialog.
 */
package app.bundles.payment

import app.billing2.PaymentEffect
import app.ui2.OrderHelper

class PaymentResultCallback(
    private val request: PaymentEffect.StartOrder,
    private val owner: BundlePaymentOptionsFragment,
) : OrderHelper.FinishListener {
    override fun onFinished(isSuccess: Boolean) {
        request.completion(isSuccess)
        owner.pendingDialog = null
    }
}
