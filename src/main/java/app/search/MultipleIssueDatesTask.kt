/*
 * Fetches issue dates for several CIDs in one get-multiple-issue-dates request, paged by a page
 * size and a skip count, and returns them sorted. The body joins the CIDs with commas and always
 * ends with the skip element; listeners on date elements, sharing one flag, collect the results.
 */
package app.search

import android.text.TextUtils
import app.catalog.IssueDateEndTextListener
import app.catalog.IssueDateInfoCollector
import app.catalog.IssueDateComparator
import app.catalog.ServiceRequest
import app.ui2.ClickedFlag
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class MultipleIssueDatesTask(
    private val cids: List<String>,
    private val endDate: Ref.ObjectRef<Date?>,
    private val useLimit: Boolean,
    private val owner: CatalogLoader,
    private val skip: Int,
    private val key: Pair<Service, Any?>
) : Callable<List<IssueDateInfo>> {
    override fun call(): List<IssueDateInfo> {
        val endDateValue = endDate.element
        val limit = if (useLimit) owner.limit else 0
        val service = key.first
        val builder = StringBuilder("<CIDs>")
        builder.append(TextUtils.join(",", cids))
        builder.append("</CIDs>")
        // The end date and page size are sent only when limit is above 0; otherwise the body holds
        // just the CIDs and the skip element.
        if (limit > 0) {
            var currentBody = builder.toString()
            if (endDateValue != null) {
                currentBody = currentBody + "<end-date>" +
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDateValue) + "</end-date>"
            }
            // The builder is cleared and refilled with the extended text so the page-size element
            // follows the end date.
            builder.setLength(0)
            builder.append(currentBody)
            builder.append("<page-size>")
            builder.append(limit)
            builder.append("</page-size>")
        }
        // E.g. CIDs a and b, limit 10, skip 20 and no end date give
        // <CIDs>a,b</CIDs><page-size>10</page-size><skip>20</skip>.
        builder.append("<skip>").append(skip).append("</skip>")
        val body = builder.toString()
        val issues = mutableListOf<IssueDateInfo>()
        val flag = ClickedFlag<IssueDateInfo>()
        val request = ServiceRequest("get-multiple-issue-dates", false)
        request.body = body
        val root = request.root

        val date = root.getChild("date")
        date.setStartElementListener(IssueDateInfoCollector(flag, issues))
        date.setEndTextElementListener(IssueDateEndTextListener(flag))
        request.execute(service, null)
        issues.sortWith(IssueDateComparator.INSTANCE)
        return issues
    }
}
