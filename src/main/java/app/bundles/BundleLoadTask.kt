/*
 * Runs synchronously as a Callable and changes the passed bundles in place. When the service is
 * not limited, it makes one catalog query for the ids of all bundles. Each match is then written
 * into the newspaper list and info entries of every bundle that names it.
 */
package app.bundles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.di.AppContainer
import service.ServiceState
import java.util.concurrent.Callable

/**
 * Looks up the catalog newspapers of the loaded bundles, attaches them to the bundles
 * and copies their date, title and flag into the bundle newspaper info.
 * Returns true when at least one newspaper id was collected.
 */
class BundleLoadTask(
    @JvmField val service: Service,
    @JvmField val repository: BundleRepository,
    @JvmField val loadedBundles: List<Bundle>,
) : Callable<Boolean> {
    override fun call(): Boolean {
        // When the service state is limited, no lookup happens and the task returns false.
        if (!ServiceState.get(service, false).isLimited) {
            // Keys are the distinct cids in first-seen order, so an id shared by several bundles
            // is queried once. Values stay null until the catalog returns a matching section.
            val newspapers = LinkedHashMap<String, CatalogSection?>()
            for (bundle in loadedBundles) {
                for (cid in bundle.cids) {
                    newspapers[cid] = null
                }
            }
            val filter = CatalogFilters.newFilter()
            filter.setService(service)
            filter.setCids(newspapers.keys.toList())
            val found: Iterable<CatalogSection> = AppContainer.getInstance().catalogRegistry.filter(filter, null)
            for (item in found) {
                newspapers[item.cid] = item
            }
            for (bundle in loadedBundles) {
                for (info in bundle.newspaperInfos) {
                    // The value is null when the info's cid got no catalog hit or was not among
                    // the collected ids, and then that info keeps its current values.
                    val item = newspapers[info.cid]
                    if (item != null) {
                        bundle.newspapers.add(item)
                        val issueDate = item.issueDate
                        // Date and title are copied only when present, so earlier values survive,
                        // but the enabled flag is always overwritten.
                        if (issueDate != null) {
                            info.issueDate = issueDate
                        }
                        val title = item.title
                        if (title != null) {
                            info.title = title
                        }
                        info.isEnabled = item.isEnabled
                    }
                }
            }
            if (newspapers.isNotEmpty()) {
                return true
            }
        }
        return false
    }
}
