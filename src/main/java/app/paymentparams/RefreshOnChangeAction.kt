/*
 * Called with each PaymentState, it ignores the state and refreshes the controller only when the
 * controller reports that a refresh is needed.
 */
package app.paymentparams

import com.evsanor.pressreader.android.oem.PaymentOptionsController
import payment.PaymentState

class RefreshOnChangeAction(private val controller: PaymentOptionsController) :
    (PaymentState) -> Unit {
    override fun invoke(state: PaymentState) {
        if (controller.needsRefresh()) {
            controller.refresh()
        }
    }
}
