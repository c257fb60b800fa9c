/*
 * Binds payment data by adding in-app products, then a sign-in prompt if a view exists.
 */
package app.bundles.payment

import app.billing2.PaymentData
import purchase.PaymentOptionsFragment

class ContentFragment: PaymentOptionsFragment() {

    override fun bindData(data: PaymentData) {
        addIapProducts()
        view?.let { setupSignInPrompt(it) }
    }

    companion object
}
