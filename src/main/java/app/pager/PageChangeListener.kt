/*
 * Maps each selected ViewPager2 page to a publications section and posts that section to the
 * search view model's filter state.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import java.lang.ref.WeakReference
import viewmodels.SearchViewModel

class PageChangeListener(
    fragment: PublicationsSearchFragment,
    val adapter: PublicationsAdapter
): ViewPager2.OnPageChangeCallback() {
    var selectedDestination: PublicationsAdapter.Section = PublicationsAdapter.Section.All
    /**
     * Reads fragment.viewModel at construction, so that lateinit must already be set. The weak
     * reference lets the view model go; after that, page changes only update selectedDestination.
     */
    val viewModelRef: WeakReference<SearchViewModel> = WeakReference(fragment.viewModel)

    override fun onPageSelected(position: Int) {
        val dest = adapter.sections.toList()[position]
        // Moving onto Articles from another section submits the pending query. Because the start
        // value is All, the first selection of Articles also submits.
        if (dest != selectedDestination && dest == PublicationsAdapter.Section.Articles)
            viewModelRef.get()?.submitPendingQuery()
        selectedDestination = dest
        viewModelRef.get()?.filterState?.postValue(dest)
    }
}
