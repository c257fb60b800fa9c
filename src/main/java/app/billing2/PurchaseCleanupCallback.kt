/*
 * Callback with no arguments that dismisses the router's dialog first and then finishes the given
 * purchase.
 */
package app.billing2

import com.android.billingclient.api.Purchase

class PurchaseCleanupCallback(
    private val presenter: NavigationRouter,
    private val bundlePurchase: Purchase
) : () -> Unit {
    override fun invoke() {
        presenter.view.dismissDialog()
        presenter.finishPurchase(bundlePurchase)
    }
}
