/*
 * Copies the attributes of one subscription element onto a SubscriptionState, acting as a SAX
 * start listener. Most fields are assigned directly. The numeric fields and the expiry date are
 * parsed inside try blocks that log any failure and keep the previous value. Flags are true only
 * for an exact string match.
 */
package app.catalog

import android.sax.StartElementListener
import android.text.TextUtils
import app.ui2.SubscriptionState
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import org.xml.sax.Attributes

class SubscriptionParser(val subscription: SubscriptionState) : StartElementListener {
    override fun start(attributes: Attributes) {
        subscription.planId = attributes.getValue("subscription-plan")
        subscription.subscriptionId = attributes.getValue("subscription-id")
        if (subscription.subscriptionId != null) {
            // shortId keeps the last four characters of the hash code's decimal text, so a hash of
            // -987654321 gives "4321".
            subscription.shortId = subscription.subscriptionId.hashCode().toString()
            subscription.shortId = subscription.shortId.substring(subscription.shortId.length - 4)
        } else {
            subscription.shortId = "0000"
        }
        try {
            // A missing or non-numeric status throws, is logged, and leaves status unchanged.
            subscription.status = attributes.getValue("subscription-status").toInt()
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            // These two fields share one try block, so when remaining-free-credits fails to parse,
            // balanceInIssues is skipped as well.
            subscription.remainingFreeCredits = attributes.getValue("remaining-free-credits").toInt()
            subscription.balanceInIssues = "1" == attributes.getValue("balance-in-issues")
        } catch (e: Exception) {
            Timber.e(e)
        }
        subscription.isTrial = "1" == attributes.getValue("trial")
        subscription.isFree = "1" == attributes.getValue("is-free")
        try {
            val expDate = attributes.getValue("expiration-date")
            // An empty or missing date leaves expiryDate unchanged.
            if (!TextUtils.isEmpty(expDate)) {
                // A new US-locale formatter is created on each call. Text that doesn't match
                // yyyy-MM-dd is logged and leaves expiryDate unchanged.
                subscription.expiryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expDate)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
        try {
            // This check only logs a warning; the subscription-family value itself is not stored.
            if (TextUtils.isEmpty(attributes.getValue("subscription-family"))) {
                Timber.tag("SubscriptionService")
                Timber.w("Empty subscription-family")
            }
        } catch (e: Throwable) {
            Timber.tag("SubscriptionService")
            Timber.w(e, "Error reading subscription-family: ")
        }

        try {
            attributes.getValue("revenue-source")
        } catch (e: Throwable) {
            Timber.tag("SubscriptionService")
            Timber.w(e, "Error reading revenue-source: ")
        }

        subscription.isUnlimitedAccount = "1" == attributes.getValue("is-unlimited-account")
        subscription.behaviour = attributes.getValue("subscription-behaviour")
        // This flag expects the text "true", while the other flags here expect "1".
        subscription.isExpirationDateHidden = "true" == attributes.getValue("expiration-date-hidden")
        subscription.currentCountry = attributes.getValue("current-country")
        // A missing or non-numeric value gives 0 instead of throwing.
        subscription.subscriptionType = attributes.getValue("subscription-type")?.toIntOrNull() ?: 0
        subscription.isInitialFreeTrial = "1" == attributes.getValue("initialFreeTrial")
        subscription.premiumProductId = attributes.getValue("premium-product-id")
    }
}
