package app.paymentoptions.ui

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/** Binds the payment options' cells; a tapped bundle cell hands its bundle to [purchaseCallbacks]. */
class PaymentOptionsCellBinder {

    /** Receives the cells' choices; null drops them. */
    var purchaseCallbacks: PurchaseCallbacks? = null

    interface PurchaseCallbacks {
        fun onBundleSelected(bundle: Bundle)
    }
}
