/*
 * Forwards a finished payment flow's boolean result to the completion of the wrapped request. The
 * request must be a PaymentEffect.StartOrder, or the cast throws.
 */
package app.bookstore

import app.billing2.PaymentEffect
import com.evsanor.pressreader.android.mylibrary.LibraryPrompt
import purchase.PaymentOptionsFragment

class RequestCallback(private val request: Any) : LibraryPrompt.Listener, PaymentOptionsFragment.FinishListener {
    override fun onFinished(result: Boolean) {
        val startOrder = request as PaymentEffect.StartOrder
        startOrder.completion.invoke(result)
    }
}
