/*
 * Builds a UserBundle from the attributes of each element this start listener is attached to. It
 * appends the bundle to a shared result list and points a shared Ref at it, so other code holding
 * that Ref can reach the bundle just created. Integer attributes go through Integer.valueOf and
 * the status name through BundleStatus.valueOf, so a missing or unknown value throws out of start.
 */
package app.catalog

import android.sax.StartElementListener
import app.bundles.BundleStatus
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import logging.Log2
import org.xml.sax.Attributes
import utils.ParseUtils
import app.bundles.UserBundle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

class BundleProductParser(private val result: MutableList<UserBundle>, private val current: Ref.ObjectRef<UserBundle?>) : StartElementListener {
    override fun start(attrs: Attributes) {
        val userBundle = UserBundle(
            Integer.valueOf(attrs.getValue("user-product-id")),
            BundleProduct(
                Integer.valueOf(attrs.getValue("product-id")),
                attrs.getValue("product-name"),
                "1" == attrs.getValue("is-subscription"),
                "1" == attrs.getValue("is-consumable"),
                "1" == attrs.getValue("is-auto-renewable"),
                attrs.getValue("formatted-bundle-price"),
                BundleProduct.IssueDateTo(
                    ParseUtils.parseIntOrDefault(attrs.getValue("issue-date-to"), 10, 1),
                    attrs.getValue("issue-date-to-type")
                )
            ),
            BundleStatus.valueOf(attrs.getValue("status-name"))
        )
        // getIndex returns -1 when the attribute is absent, so renewDate stays unset in that case.
        if (attrs.getIndex("renew-date") >= 0) {
            // Only the date part is read; an unparsable value is logged and the bundle is still
            // added, without renewDate.
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val renewDate = sdf.parse(attrs.getValue("renew-date"))
                userBundle.renewDate = renewDate
            } catch (e: ParseException) {
                Log2.d(e)
            }
        }
        result.add(userBundle)
        // Set after add, so the Ref names the same bundle that was last appended to result.
        current.element = userBundle
    }
}
