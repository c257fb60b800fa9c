/*
 * Works out, once at construction, which payment plans to offer from the subscription plans, the
 * issues response and optional premium info. When premium info names a product, each matching
 * in-app product becomes a GooglePaymentPlan and is removed from the response's product list and
 * product ids, so constructing this object changes the shared response. Otherwise the config
 * either keeps only the selected subscription plans or keeps those whose price, stripped to digits
 * and dots, is not exactly 0.0.
 */
package app.billing2

import android.util.SparseArray

import app.billing.BillingPeriodUtils
import logging.Log2 as Logger
import app.plans.GooglePaymentPlan
import app.plans.HalfYearly
import app.plans.Monthly
import app.plans.PaymentPlan
import app.plans.PremiumInfo
import app.plans.Quarterly
import app.plans.Weekly
import app.plans.Yearly
import app.user.UserRights
import app.utils.ParseUtils

import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription

data class PaymentData(
    val subscriptionPlans: List<Subscription>,
    val userData: SparseArray<UserRights>,
    val getIssuesResponse: GetIssuesResponse,
    val premiumInfo: PremiumInfo?,
    val selectedProduct: ProductDetails?
) {
    val paymentPlans: List<PaymentPlan> =
        if (premiumInfo?.productId != null) {
            // filter returns its own list, so removing items from iapProducts inside the following
            // map does not disturb the iteration.
            getIssuesResponse.iapProducts
                .filter { it.productId == premiumInfo.productId }
                .map { issueProduct ->
                    // The premium product is offered as a plan instead of a regular IAP product
                    getIssuesResponse.iapProducts.remove(issueProduct)
                    // The id is dropped too, so the id list and the product list stay in step.
                    getIssuesResponse.getProductIds().remove(issueProduct.productId)
                    val isReplacingSubscription = premiumInfo.replaceSubscription
                    val googleProductDetails = issueProduct.productDetails
                    val pricingPhases = googleProductDetails?.let {
                            // Only the first subscription offer is read; missing details, offers
                            // or phases give an empty list.
                            it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                        } ?: emptyList()
                    // A first phase without a price is a free trial
                    val isEmailRequired =
                        pricingPhases.isNotEmpty() && pricingPhases[0].priceAmountMicros <= 0
                    // Duration comes from the last pricing phase and the count from the first, so
                    // for a free trial followed by "P3M" billing the plan is Quarterly. Any
                    // unlisted period, such as "P2W", falls back to Monthly.
                    GooglePaymentPlan(
                        title = issueProduct.productId ?: "",
                        identifier = issueProduct.name ?: "",
                        description = "${issueProduct.priceString} ${issueProduct.currency}",
                        price = issueProduct.price,
                        currencyISOCode = issueProduct.currency,
                        duration = when (pricingPhases.last().billingPeriod) {
                            "P1W" -> Weekly
                            "P1M" -> Monthly
                            "P3M" -> Quarterly
                            "P6M" -> HalfYearly
                            "P1Y" -> Yearly
                            else -> Monthly
                        },
                        durationCount = pricingPhases.first().billingPeriod.let { period ->
                            try {
                                // Any exception here is logged and the count becomes 0, so a bad
                                // period never aborts building the plans.
                                BillingPeriodUtils.getPeriodCount(period)
                            } catch (e: Throwable) {
                                Logger.error(e)
                                0
                            }
                        },
                        isReplacingSubscription = isReplacingSubscription && isEmailRequired,
                        googleProductDetails = issueProduct
                    )
                }
        } else if (getIssuesResponse.config.useSelectedPlans()) {
            // Selected plans are taken as they are, without the free-price check.
            subscriptionPlans
                .filter { plan -> plan.isSelected }
                .map { plan -> PaymentPlan.fromSubscription(plan) }
        } else {
            // Free plans are skipped unless nothing else is left
            subscriptionPlans
                .filter { ParseUtils.parseDouble(it.price.replace("[^\\d.]+".toRegex(), ""), -1.0) != 0.0 }
                .map { PaymentPlan.fromSubscription(it) }
                .ifEmpty {
                    // If every plan was free, the first plan is offered anyway; with no plans at
                    // all the result is empty.
                    subscriptionPlans
                        .firstOrNull()
                        ?.let { listOf(PaymentPlan.fromSubscription(it)) }
                        ?: emptyList()
                }
        }
}
