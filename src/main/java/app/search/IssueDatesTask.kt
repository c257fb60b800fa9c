/*
 * Fetches issue dates for one CID from the get-issue-dates service, building the request body from
 * the CID, an optional end date and an optional limit. Listeners on date elements, sharing one
 * flag, fill a list that is then sorted and, when an end date is set, trimmed.
 */
package app.search

import app.catalog.IssueDateComparator
import app.catalog.IssueDateEndTextListener
import app.catalog.IssueDateInfoListener
import app.catalog.ServiceRequest
import app.ui2.ClickedFlag
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class IssueDatesTask(
    private val cids: List<String>,
    private val key: Pair<Service, Any?>,
    private val useLimit: Boolean,
    private val owner: CatalogLoader,
    private val endDate: Ref.ObjectRef<Date?>
) : Callable<List<IssueDateInfo>> {
    override fun call(): List<IssueDateInfo> {
        // Only the first CID is used; an empty list throws NoSuchElementException.
        val cid = cids.first()
        val service = key.first
        // A limit of 0 means no limit element is sent; e.g. cid x, limit 5 and no end date give
        // <CID>x</CID><format>simple</format><limit>5</limit>.
        val limit = if (useLimit) owner.limit else 0

        var body = "<CID>" + cid + "</CID>"

        // The end date is read once here so the body and the later filter use the same value.
        val endDateValue = endDate.element

        if (endDateValue != null) {
            body = body + "<end-date>" +
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDateValue) + "</end-date>"
        }
        body = body + "<format>simple</format>"
        if (limit > 0)
            body = body + "<limit>" + limit + "</limit>"

        val issues = mutableListOf<IssueDateInfo>()
        val flag = ClickedFlag<IssueDateInfo>()
        val request = ServiceRequest("get-issue-dates", false)
        request.body = body
        val root = request.root

        val date = root.getChild("date")
        date.setStartElementListener(IssueDateInfoListener(flag, issues))
        date.setEndTextElementListener(IssueDateEndTextListener(flag))
        request.execute(service, null)
        issues.sortWith(IssueDateComparator.INSTANCE)
        if (endDateValue != null) {
            // keep only issues dated on or before the end date
            return issues.filter { it.date.after(endDateValue).not() }
        }
        return issues
    }
}
