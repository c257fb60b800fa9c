package injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing.PurchaseProcessor
import app.billing2.NavigationRouter
import app.di.AppContainer
import com.android.billingclient.api.BillingClient
import mapper.IapMapper
import purchase.PaymentOptionsFragment
import requests.RequestHelper

/** Injects the payment screens: their view model factory, the product card mapper and the store's client. */
object PaymentComponent {
    /** The store (Google Play billing) the payments buy from. */
    @JvmStatic
    val billingClient = BillingClient()

    @JvmStatic
    val component = this

    fun inject(fragment: PaymentOptionsFragment) {
        fragment.iapMapper = IapMapper()
        fragment.viewModelProvider = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val container = AppContainer.getInstance()
                return NavigationRouter(billingClient, PurchaseProcessor(RequestHelper()), container.analyticsTracker,
                    container.appConfiguration) as T
            }
        }
    }
}
