package app.library

import app.catalog2.CatalogEntry
import app.dispatch.IssueItem
import io.reactivex.functions.Function

/**
 * Groups the sorted library items by title (cid): one entry per title, named by the title and
 * listing the issue ids in the items' order. The view model's caches are filled on the way
 * (items by issue id, entries by cid).
 */
class LibraryItemsMapper(val viewModel: MyLibraryViewModel) : Function<Any?, List<CatalogEntry>> {

    override fun apply(items: Any): List<CatalogEntry> {
        for (element in items as List<*>) {
            val item = element as IssueItem
            val issueId = item.issueId
            if (issueId != null) {
                viewModel.itemCache[issueId] = item
            }
            val key = item.cid ?: continue
            val entry = viewModel.groupCache.getOrPut(key) {
                CatalogEntry().apply { name = item.title ?: key }
            }
            if (issueId != null) {
                entry.ids.add(issueId)
            }
        }
        return ArrayList(viewModel.groupCache.values)
    }
}
