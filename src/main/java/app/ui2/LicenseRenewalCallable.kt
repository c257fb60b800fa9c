/*
 * Does the work for a Callable in one of two modes chosen by kind. With kind 0 it sends a
 * renew-download-license request for an IssueItem to that item's service. It then copies the
 * expiration date and the screenshot and text-to-speech flags from the response onto the item,
 * saves it to LibraryItemStore and returns it. Any other kind returns the result of loading the
 * catalog for the given Service.
 */
package app.ui2

import app.catalog.IssueApi
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.dispatch.IssueItem
import storage.LibraryItemStore
import xml.ServerResponse
import com.evsanor.pressreader.android.core.Service
import java.text.DateFormat
import java.text.Format
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

/**
 * kind 0 renews the license of an IssueItem, stores it and returns it. Any other kind loads the
 * titles of the catalog for a Service.
 */
class LicenseRenewalCallable(private val input: Any, private val kind: Int) : Callable<Any> {
    @Throws(ParseException::class)
    override fun call(): Any {
        return when (kind) {
            0 -> {
                val item: IssueItem = this.input as IssueItem
                // The pattern quotes Z as a literal, so it is not read as a zone. Setting the
                // formatter to UTC makes the parsed time count as UTC.
                val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"))
                val req: ServiceRequest = ServiceRequest("renew-download-license", true)
                val issueDateFormat: Format = IssueApi.createDateFormat()
                val format: String = issueDateFormat.format(item.issueDate ?: "")
                val stringBuilder: StringBuilder = StringBuilder()
                // The body is a bare XML fragment: a CID element followed by the formatted
                // issueDate element.
                stringBuilder.append("<CID>").append(item.cid)
                stringBuilder.append("</CID><issueDate>").append(format)
                stringBuilder.append("</issueDate>")
                req.body = stringBuilder.toString()
                req.execute(AppContainer.getInstance().getServiceManager().getService(item.serviceName), null)
                val resp2: ServerResponse = req.response
                // parse throws ParseException on an unreadable value, and that exception leaves
                // call before the item is saved.
                item.expirationDate = sdf.parse(resp2.getChild("expiration-date").value)
                val info: String = resp2.getChild("max-screenshot").value
                val isEnable: Int? = info.toIntOrNull()
                if (isEnable != null) {
                    // A positive max-screenshot count stores 0 in screenshotsDisabled, while zero
                    // or below stores 1. For example, "3" gives 0 and "0" gives 1. A non-numeric
                    // value leaves the flag unchanged.
                    item.screenshotsDisabled = if (isEnable > 0) 0 else 1
                }
                val isEnable2: String = resp2.getChild("TTS-enable").value
                val ttsDisabledGlobal: Int? = isEnable2.toIntOrNull()
                if (ttsDisabledGlobal != null) {
                    // TTS-enable maps the same way: above zero stores 0, zero or below stores 1,
                    // and non-numeric leaves ttsDisabled as it was.
                    item.ttsDisabled = if (ttsDisabledGlobal <= 0) 1 else 0
                }
                // Saving comes after every field is set, so a failure in an earlier step stores
                // nothing from this call.
                LibraryItemStore.save(item)
                item
            }
            else -> {
                CatalogRegistry.getOrCreate(input as Service, false).load()
            }
        }
    }
}
