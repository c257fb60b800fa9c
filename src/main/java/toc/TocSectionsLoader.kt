package toc

import article.media.PageInfo
import article.media.TocSection
import java.util.concurrent.Callable

/**
 * Builds the table of contents of the model's issue: each run of consecutive pages with the same
 * section name becomes one TocSection from its first to its last page. The section holding the
 * issue's current page is marked selected. An issue without a loaded layout gives an empty list.
 * Runs off the main thread.
 */
class TocSectionsLoader(val model: TocModel) : Callable<List<TocSection>> {

    override fun call(): List<TocSection> {
        val issue = model.issue
        val pages = issue.layout?.getPages(false) ?: return emptyList()
        val sections = ArrayList<TocSection>()
        var first: PageInfo? = null
        var last: PageInfo? = null
        for (page in pages) {
            if (first != null && last != null && page.section != first.section) {
                sections.add(TocSection(first, last))
                first = null
            }
            if (first == null) {
                first = page
            }
            last = page
        }
        if (first != null && last != null) {
            sections.add(TocSection(first, last))
        }
        // e.g. sections on pages 1-4 and 5-9 with the current page 6: the second is selected.
        val current = issue.currentPageNumber
        for (section in sections) {
            section.selected = current >= section.firstPage.pageNumber && current <= section.lastPage.pageNumber
        }
        return sections
    }
}
