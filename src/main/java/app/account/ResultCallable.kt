/*
 * Runs one of three background jobs on a target object and returns the result: activating the
 * default device service, rebuilding a sorted library list, or loading the current service's
 * catalog.
 */
package app.account

import app.catalog2.CatalogRegistry
import app.dispatch.IssueItem
import library.ItemComparator
import app.library.MyLibraryViewModel
import app.search.PublicationsLoader
import java.util.concurrent.Callable

// One callable for several tasks; `kind` selects which one runs on `target`.
class ResultCallable(val target: Any, val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val deviceAuthorizer = target as DeviceAuthorizer

                return deviceAuthorizer.authManager.activateDefaultService()
            }
            1 -> {
                val vm = target as MyLibraryViewModel

                // Both caches are cleared first, then a copy is sorted, so the source list keeps
                // its order.
                vm.itemCache.clear()
                vm.groupCache.clear()
                val items: List<IssueItem> = vm.itemsSource.items
                val copy = ArrayList<IssueItem>()
                for (item in items) {
                    copy.add(item)
                }
                return copy.sortedWith(ItemComparator())
            }
            else -> {
                val loader = target as PublicationsLoader

                return CatalogRegistry.get(loader.currentService(), false).load()
            }
        }
    }
}
