package app.plans

import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.Subscription

/** How long one period of a plan runs. */
sealed class Duration(val period: String)
object Weekly : Duration("P1W")
object Monthly : Duration("P1M")
object Quarterly : Duration("P3M")
object HalfYearly : Duration("P6M")
object Yearly : Duration("P1Y")

/** The store product offered as the premium plan, and whether it replaces the current subscription. */
class PremiumInfo(val productId: String?, val replaceSubscription: Boolean)

/** A plan the payment options offer: its title and price; a plan with a trial shows it in its promo texts. */
open class PaymentPlan(val title: String, val price: String, val productId: String?, val trialDays: Int = 0) {

    fun hasTrial(): Boolean = trialDays > 0

    /** The promo template filled with the trial's length and the plan's price. */
    fun formatPromo(template: String): String = String.format(template, trialDays, price)

    companion object {
        /** The plan of a subscription the server offers. */
        @JvmStatic
        fun fromSubscription(subscription: Subscription): PaymentPlan =
            PaymentPlan(subscription.title, subscription.price, subscription.productId)
    }
}

/** A plan sold as a store subscription (the premium product of the get-issues reply). */
class GooglePaymentPlan(
    title: String,
    val identifier: String,
    val description: String,
    price: String,
    val currencyISOCode: String?,
    val duration: Duration,
    val durationCount: Int,
    val isReplacingSubscription: Boolean,
    val googleProductDetails: IapProduct
) : PaymentPlan(title, price, googleProductDetails.productId)
