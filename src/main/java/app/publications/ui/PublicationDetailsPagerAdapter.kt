/*
 * Supplies the pages of a ViewPager for one publication, each page a PublicationDetailsView:
 * issues always, then supplements and editions only when their constructor flags are set. The init
 * block fixes that order, and getCount, getPageTitle and instantiateItem all index the same pages
 * list. instantiateItem builds each view once, caches it in a field and adds it to the container.
 * destroyItem only detaches the view, so the next instantiateItem reuses the cached one. The
 * newspapers list is stored and rebound to the issue-date view whenever that view is shown or the
 * list is replaced.
 */
package app.publications.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import publications.hub.PublicationDetailsViewModel
import navigation.MainPageHost

class PublicationDetailsPagerAdapter(
    val activity: MainPageHost,
    val viewLifecycleOwner: LifecycleOwner,
    val viewModel: PublicationDetailsViewModel,
    hasSupplements: Boolean,
    hasEditions: Boolean,
) : PagerAdapter() {

    /**
     * Cached page views, null until instantiateItem first builds the matching page; they survive
     * destroyItem.
     */
    var issueDateView: PublicationDetailsView? = null
    var supplementsView: PublicationDetailsView? = null
    var editionsView: PublicationDetailsView? = null

    /**
     * Position-to-page map; under PagerAdapter's rules, changing it after the pager has read it
     * requires notifyDataSetChanged.
     */
    @JvmField val pages: ArrayList<PageType> = ArrayList()

    /**
     * Renames the generated setter so its JVM signature does not clash with setNewspapers declared
     * below.
     */
    @set:JvmName("storeNewspapers")
    var newspapers = listOf<HubItem.Newspaper>()

    enum class PageType {
        IssueDate, SupplementsView, EditionsView
    }

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * instantiateItem returns the page view itself as the key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getPageTitle(position: Int): CharSequence {
        val resources = (activity as Context).resources
        val pageTitleString = when (pages[position]) {
            PageType.IssueDate -> {
                // For example, a Magazine section gives the magazines title, while a null section
                // or any other type falls back to newspapers.
                when (viewModel.section.getValue()?.type) {
                    CatalogSection.Type.Magazine -> R.string.magazines
                    CatalogSection.Type.Book -> R.string.books
                    else -> R.string.newspapers
                }
            }
            PageType.SupplementsView -> R.string.supplements
            PageType.EditionsView -> R.string.editions

        }
        return resources.getString(pageTitleString)
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (val pageType = pages[position]) {
            PageType.IssueDate -> {
                // Reuses the cached view or builds and caches one; setNewspapers then binds the
                // stored list, so a list set before the view existed still reaches it.
                val publicationDetailsView = issueDateView ?: createView().also {
                    issueDateView = it
                }
                setNewspapers(newspapers)
                container.addView(publicationDetailsView)
                publicationDetailsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            PageType.SupplementsView -> {
                // Supplement titles are bound only when the view is first built, from the value
                // current at that moment; if it is null then, this code leaves the view unbound.
                if (supplementsView == null) {
                    supplementsView = createView().also {
                        viewModel.supplements.getValue()?.let { titles ->
                            it.bind(titles, viewLifecycleOwner, viewModel, false, true)
                        }
                    }
                }
                container.addView(supplementsView)
                supplementsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            PageType.EditionsView -> {
                // Built like the supplements page, but bound with editionPurchase false and append
                // true.
                if (editionsView == null) {
                    editionsView = createView().also {
                        viewModel.editions.getValue()?.let { titles ->
                            it.bind(titles, viewLifecycleOwner, viewModel, false, true, editionPurchase = false, append = true)
                        }
                    }
                }
                container.addView(editionsView)
                editionsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }
    }

    /**
     * Stores the list first so a later instantiateItem can bind it; it binds now only if the
     * issue-date view already exists.
     */
    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers
        this.issueDateView?.bind(this.newspapers, viewLifecycleOwner, viewModel, true)
    }

    /**
     * Runs after the property initializers, so pages starts empty here and IssueDate always sits
     * at position 0.
     */
    init {
        pages.add(PageType.IssueDate)
        if (hasSupplements) {
            pages.add(PageType.SupplementsView)
        }
        if (hasEditions) {
            pages.add(PageType.EditionsView)
        }
    }

    /**
     * Returns an unbound view with offsets and recycler paddings from dimension resources; the two
     * padding values are truncated from float to int.
     */
    fun createView(): PublicationDetailsView {
        return PublicationDetailsView(activity as Context).also {
            it.setTopOffset(it.context.resources.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            it.setBottomOffset(it.context.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))

            val recyclerViewEdgePadding = it.context.resources.getDimension(R.dimen.publication_details_publications_edge_padding).toInt()
            val publicationCellSpacing = it.context.resources.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
            it.setRecyclerHorizontalPaddings(recyclerViewEdgePadding, publicationCellSpacing)
        }

    }

    /**
     * Only removes the view from the container; the cached field still holds it for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

}
