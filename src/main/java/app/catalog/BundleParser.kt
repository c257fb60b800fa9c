/*
 * Turns the attributes of one bundle element into a Bundle, acting as a SAX start-element
 * listener. Each call builds a new Bundle and stamps it with the service id and the next value of
 * the shared order counter. The bundle goes into the shared list only when its status is 1, but it
 * goes into the shared holder whatever its status.
 */
package app.catalog

import android.sax.StartElementListener
import utils.ParseUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import timber.log.Timber
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class BundleParser(
        val bundleHolder: Ref.ObjectRef<Bundle?>,
        val service: Service,
        val orderCounter: Ref.LongRef,
        val bundles: MutableList<Bundle>)
    : StartElementListener {

    override fun start(attributes: Attributes?) {
        if (attributes != null) {
            val b = Bundle().apply {
                serviceId = service.serviceId
                productId = attributes.getValue("product-id")
                appProductId = attributes.getValue("app-product-id")
                productName = attributes.getValue("product-name")
                try {
                    // valueOf throws for a missing or unknown name. Any failure is logged, and the
                    // type falls back to Undefined.
                    productType = Bundle.BundleType.valueOf(attributes.getValue("product-type"))
                } catch (ex: Exception) {
                    Timber.e(ex)
                    productType = Bundle.BundleType.Undefined
                }
                try {
                    // The numeric code is matched against each ContentType's value. A missing,
                    // non-numeric or unmatched code (first throws when nothing matches) falls back
                    // to Undefined, and this case is not logged.
                    contentType = attributes.getValue("content-type").toInt().let { contentTypeVal ->
                        Bundle.ContentType.values().first {
                            contentTypeVal == it.value
                        }
                    }
                } catch (ex: Exception) {
                    contentType = Bundle.ContentType.Undefined
                }

                // The number and its type are joined with no separator, so "3" and "x" give "3x".
                // A missing part adds nothing.
                issueDateFrom = attributes.getValue("issue-date-from").orEmpty() + attributes.getValue("issue-date-from-type").orEmpty()
                issueDateTo = attributes.getValue("issue-date-to").orEmpty() + attributes.getValue("issue-date-to-type").orEmpty()
                // A missing or non-numeric issue-date-to gives 0.
                issueDateToValue = ParseUtils.parseInt(attributes.getValue("issue-date-to"), 10, 0)
                issueDateToType = attributes.getValue("issue-date-to-type")
                isFlexible = ParseUtils.parseBoolean(attributes.getValue("is-flexible"))
                isRenewable = ParseUtils.parseBoolean(attributes.getValue("is-renewable"))
                isRenewableInAppStore = ParseUtils.parseBoolean(attributes.getValue("is-renewable-in-appstore"))
                isSubscription = ParseUtils.parseBoolean(attributes.getValue("is-subscription"))
                // A missing start date is parsed as an empty string. Any ParseException, from that
                // case or from malformed text, sets the start date to the current time.
                startDate = try {
                    ParseUtils.dateFormat.parse(attributes.getValue("bundle-start-date") ?: "")
                } catch (e: ParseException) {
                    Date()
                }
                issuesLimit = ParseUtils.parseInt(attributes.getValue("issues-limit"), 10, 0)
                prepaidIssuesExpiredAfter = attributes.getValue("prepaid-issues-expired-after")
                itunesProductId = attributes.getValue("itunes-product-id")
                currency = attributes.getValue("currency")
                price = attributes.getValue("bundle-price")
                status = ParseUtils.parseInt(attributes.getValue("status"), 10, 0)
                isUnlimited = ParseUtils.parseBoolean(attributes.getValue("is-unlimited"))
                // This is a post-increment: the bundle takes the current counter value and then
                // the counter advances. From 0, three bundles get orders 0, 1 and 2, including
                // bundles that the status check leaves out of the list.
                order = orderCounter.element++
                if (status == 1) {
                    bundles.add(this)
                }
            }

            // The holder is set after every bundle element. A null attributes object leaves the
            // previous bundle in the holder.
            bundleHolder.element = b
        }
    }
}
