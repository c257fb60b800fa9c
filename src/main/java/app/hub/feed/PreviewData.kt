package app.hub.feed

import app.model.Issue
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The newspapers previewed on the home screen for [region]: the titles ([newspapers]) and their
 * issues, looked up in [catalog]. The no-argument form is an empty preview.
 */
class PreviewData(
    val region: String?,
    val catalog: Catalog?,
    val newspapers: List<HubItem.Newspaper>,
    val issues: List<Issue>
) {
    constructor() : this(null, null, emptyList(), emptyList())

    /** The issues grouped by their newspaper's cid, in the order given. */
    val issuesByCid: Map<String, List<Issue>> = issues.groupBy { it.cid }
}
