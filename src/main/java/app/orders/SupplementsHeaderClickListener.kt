/*
 * Title click handler for a publications header: for supplements sections only, it builds a
 * newspaper filter limited to supplements and sorted by rate, then opens the publications list
 * through the cache manager and the fragment's dialog router. Clicks on other section types do
 * nothing.
 */
package app.orders

import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.ui.OrderFragment
import sections.SectionList.Section

class SupplementsHeaderClickListener(
        val section: Section,
        val owner: OrderFragment,
        val header: PublicationsHeaderView,
        val publication: CatalogSection
) : PublicationsHeaderView.OnTitleClickListener {
    override fun onTitleClick() {
        if (section.type == Section.Type.SUPPLEMENTS) {
            NewspaperFilterFactory.create().apply {
                title = header.title.toString()
                // The parent is the publication when it has supplements; otherwise it is the
                // section's first item, so the section must then hold at least one.
                parent = if (publication.hasSupplements()) publication else section.items[0]
                // The service is set only if the publication names one and the service manager
                // finds it.
                publication.serviceName?.also {
                    AppContainer.instance.serviceManager.findService(it)?.also {
                        setService(it)
                    }
                }
                supplementsOnly = true
                featuredOnly = false
                setSortOrder(NewspaperFilter.SortOrder.Rate)
            }.also {
                // The cache manager is asserted non-null, so a null one throws here.
                AppContainer.instance.cacheManager!!.openPublications(owner.dialogRouter, it, true, false)
            }
        }
    }
}
