package cards

import app.feed.HubSection
import app.hub.feed.PreviewData
import com.evsanor.pressreader.android.core.catalog.CatalogSection

/**
 * A row of the home feed showing the publications of [previewData] as a carousel (the hub's
 * publications row, view type 16): its newspapers, then the catalog titles of its issues.
 */
class ArticleListContent(val previewData: PreviewData) : HubCardContent(sectionOf(previewData)) {

    /** Rows of different titles get different ids; the section title is the same ("") for all. */
    override fun getItemId(): Long = 31L * TYPE + section.newspapers.map { it.cid }.hashCode()

    companion object {
        private fun sectionOf(previewData: PreviewData): HubSection {
            val titles = LinkedHashMap<String, CatalogSection>()
            for (item in previewData.newspapers) {
                titles[item.newspaper.cid] = item.newspaper
            }
            val sections = previewData.catalog?.sections ?: emptyList()
            for (cid in previewData.issuesByCid.keys) {
                if (!titles.containsKey(cid)) {
                    sections.firstOrNull { it.cid == cid }?.let { titles[cid] = it }
                }
            }
            return HubSection("", previewData.region, titles.values.toList(), emptyList(), null)
        }
    }
}
