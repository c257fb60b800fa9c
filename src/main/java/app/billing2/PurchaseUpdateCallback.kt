/*
 * On each payment state, allows purchasing only when none is in progress, then forwards the
 * status.
 */
package app.billing2

import billing.PaymentState

class PurchaseUpdateCallback(val router: NavigationRouter) : (PaymentState) -> Unit {
    override fun invoke(state: PaymentState) {
        router.purchaseAllowed.setValue(!router.isPurchaseInProgress())
        router.updatePaymentState(state.status)
    }
}
