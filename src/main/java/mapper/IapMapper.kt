package mapper

import com.android.billingclient.api.ProductDetails

/** The texts of a store product's card, from the store's details of it. */
class IapMapper {
    class Dto(val title: String?, val description: String?, val paymentInfo: String?, val buttonText: String?)

    fun map(details: ProductDetails): Dto {
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        val price = phase?.formattedPrice ?: details.oneTimePurchaseOfferDetails?.formattedPrice
        val paymentInfo = if (phase != null) "$price / ${phase.billingPeriod}" else price
        return Dto(details.title, details.description, paymentInfo, price)
    }
}
