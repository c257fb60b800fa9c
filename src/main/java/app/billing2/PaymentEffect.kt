/*
 * Closed set of one-shot actions that the payment flow asks its screen to perform, each held as a
 * data object or a singleton. Several of them carry callbacks through which the handler returns a
 * result: the chosen service, a retry request, an order's success flag, or an activity and an int
 * for thumbnail metrics. OpenScreen names its target with PaymentScreen and passes the arguments
 * and a request code.
 */
package app.billing2

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.Subscription

sealed class PaymentEffect {
    /**
     * The handler reports the user's choice by calling onServiceSelected, which passes it straight
     * to callback.
     */
    data class SelectService(val allServices: List<Service>, val callback: (Service) -> Unit) : PaymentEffect() {
        fun onServiceSelected(service: Service) = callback(service)
    }
    data class OpenScreen(val screen: PaymentScreen, val args: Bundle, val requestCode: Int) : PaymentEffect()
    /**
     * Only bundleProduct, fromTrialBanner and requestCode have defaults (null, false and 2000).
     * The other nullable fields must be passed, even when they are null.
     */
    data class OpenPaymentConfirmation(
        val bundleProduct: BundleProduct? = null,
        val subscription: Subscription?,
        val bundle: CatalogBundle?,
        val newspaperBundle: NewspaperBundleInfo?,
        val service: Service?,
        val fromTrialBanner: Boolean = false,
        val requestCode: Int = 2000,
        val getIssuesResponse: GetIssuesResponse?
    ) : PaymentEffect()
    data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentEffect()
    data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentEffect()
    data class StartOrder(
        val getIssuesResponse: GetIssuesResponse,
        val item: Purchase?,
        val completion: (Boolean) -> Unit
    ) : PaymentEffect()
    data class ShowNetworkError(val callback: () -> Unit) : PaymentEffect() {
        fun retry() = callback()
    }
    data class Finish(val code: Int) : PaymentEffect()
    data class GetThumbnailMetrics(val callback: (Activity, Int) -> Unit) : PaymentEffect()
    object Dismiss : PaymentEffect()
    object Cancel : PaymentEffect()
    object Reset : PaymentEffect()

    enum class PaymentScreen {
        RegisterAccount, AuthorizeAccount, Confirmation
    }
}
