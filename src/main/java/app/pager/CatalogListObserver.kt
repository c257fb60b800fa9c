/*
 * Rebuilds the publication details pager when catalog sections change, reading the current value
 * from the view model rather than the passed resource. When sections are present it makes a fresh
 * pager adapter, shows or hides the tabs, loads the sections as newspaper items, may jump to the
 * selected date and swaps the page tracker. An empty success shows a nothing-found message.
 * Otherwise the status is bound, and either the more or the calendar button is wired and shown.
 */
package app.pager

import android.view.View
import app.navigation.MainPageHost
import app.profile.FragmentActionClickListener
import app.publications.ui.PublicationDetailsPagerAdapter
import app.status.ResourceStatusBinder
import app.ui2.Resource
import app.ui2.Resource.EmptyResource
import app.ui2.Resource.SuccessResource
import app.widgets.ViewActionClickListener
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.HubItem

class CatalogListObserver(private val fragment: PublicationDetailsFragment) :
    (Resource<List<CatalogSection>>) -> Unit {
    /**
     * Kept so that each rebuild can remove the tracker it added last time, which leaves one
     * tracker listening on the pager.
     */
    private var pageChangeTracker: PageChangeTracker? = null

    override fun invoke(resource: Resource<List<CatalogSection>>) {
        // The pager, tabs and status view all live in the fragment's view.
        if (fragment.view == null) return

        val currentCatalog = fragment.viewModel.catalogSections.value
        if (currentCatalog !is EmptyResource) {
            val result = fragment.viewModel.catalogSections.value
            val catalogItem = result?.data

            // Each section is wrapped as a newspaper item with false as its second argument; null
            // data gives an empty list.
            val dataItems = catalogItem?.map { HubItem.Newspaper(it, false) } ?: emptyList()

            // Check if we have valid data to proceed
            if (catalogItem != null && catalogItem.isNotEmpty()) {
                val activity = fragment.activity as MainPageHost

                val adapter = PublicationDetailsPagerAdapter(
                    activity,
                    fragment.viewLifecycleOwner,
                    fragment.viewModel,
                    !fragment.viewModel.featuredItems.value.isNullOrEmpty(),
                    !fragment.viewModel.otherItems.value.isNullOrEmpty()
                )

                fragment.run {
                    viewPager?.adapter = adapter
                    tabLayout?.let { tabLayout ->
                        val hasTabs = adapter.count > 1
                        // The tabs fade in over 300 ms only when they go from hidden to shown. In
                        // every other case their visibility just follows whether the adapter has
                        // more than one page.
                        if (tabLayout.visibility == View.GONE && hasTabs) {
                            tabLayout.alpha = 0f
                            tabLayout.animate().alpha(1f).setDuration(300).setListener(null)
                            tabLayout.visibility = View.VISIBLE
                        } else {
                            tabLayout.visibility = if (hasTabs) View.VISIBLE else View.GONE
                        }

                        tabLayout.setupWithViewPager(fragment.viewPager)
                    }
                }

                adapter.setNewspapers(dataItems)

                fragment.viewModel.selectedDate?.let { originalDate ->
                    val latestDate = fragment.viewModel.latestSection.value?.latestDate
                    // Jumps only when the selected date comes before the latest date: a selection
                    // on the 3rd with the latest on the 10th opens the 3rd, while equal or later
                    // dates stay put.
                    if (latestDate != null && originalDate.before(latestDate)) {
                        fragment.openDate(originalDate)
                    }
                }

                pageChangeTracker?.let { fragment.viewPager?.removeOnPageChangeListener(it) }
                pageChangeTracker = PageChangeTracker(fragment).also {
                    fragment.viewPager?.addOnPageChangeListener(it)
                }
            }
        }
        val status = fragment.viewModel.catalogSections.value
        if (status is SuccessResource && status.data.isEmpty()) {
            val title = fragment.getString(R.string.local_store_nothing_found)
            fragment.loadingStatusView?.showMessage(title, false)
        } else {
            status?.let {
                ResourceStatusBinder.bind(it, fragment.loadingStatusView, null)
            }

            if (fragment.enabled) {
                fragment.moreButton?.run {
                    setOnClickListener(ViewActionClickListener(fragment, this, 1))
                    visibility = View.VISIBLE
                }
            } else {
                fragment.calendarButton?.run {
                    setOnClickListener(FragmentActionClickListener(fragment, 2))
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
