/*
 * Maps a finished receipt event to the router's payment result.
 */
package app.billing2

import app.receipts.CreateHoldReceiptErrorState
import app.receipts.CreateHoldReceiptEvent
import app.receipts.CreateHoldReceiptState
import app.ui2.Failure
import app.ui2.Success

class PurchaseStateCallback(private val viewModel: NavigationRouter) : Function1<Any?, Unit> {

    /**
     * The argument must be a CreateHoldReceiptEvent, or the cast throws.
     */
    override fun invoke(p1: Any?) {
        viewModel.paymentResult.postValue(
            when (val state = (p1 as CreateHoldReceiptEvent).state) {
                is CreateHoldReceiptState -> Failure(state.createHoldData)
                else -> {
                    // Only an error state's server response is searched; any other state gives
                    // null and so Cancel.
                    val isNewOrderReceipt = (state as? CreateHoldReceiptErrorState)?.serverResponse
                        ?.getChild("receipts")
                        ?.children
                        ?.firstOrNull { it.attributes["is-new-order"] == "1" }
                    Success(
                        if (isNewOrderReceipt != null) {
                            // A new order opens the issue when it is available and downloads it
                            // otherwise.
                            if (viewModel._getIssueResponse.isAvailable) PaymentEffect.OpenAvailableNewspaper(viewModel._getIssueResponse)
                            else PaymentEffect.DownloadAvailableNewspaper(viewModel._getIssueResponse)
                        } else {
                            PaymentEffect.Cancel
                        }
                    )
                }
            }
        )
    }
}
