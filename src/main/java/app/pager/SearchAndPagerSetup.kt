/*
 * Builds the search screen's result pages once the bookstore's answer arrives. One list of
 * sections drives both the pager's pages and the tab labels by position, so the two stay aligned.
 * After that, the tab, page, search-field and suggestion listeners are attached, and an opened
 * publication is passed to the page controller.
 */
package app.pager

import android.view.View
import androidx.lifecycle.Observer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentSearchBinding

/**
 * Once the bookstore answered ([value] says whether books are searched), sets up the result
 * pages and their tabs, and the search field's and suggestions' listeners.
 */
class SearchAndPagerSetup(
    private val fragment: PublicationsSearchFragment,
    private val binding: FragmentSearchBinding
) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        val viewModel = fragment.viewModel
        viewModel.observeLoading()
        // listOfNotNull drops absent sections, which shifts later positions: with no interests but
        // books, the list is Publications, Articles, Books, so tab 2 reads as books.
        val sections = listOfNotNull(
            PublicationsAdapter.Section.Publications,
            PublicationsAdapter.Section.Articles,
            PublicationsAdapter.Section.Interests.takeIf { viewModel.hasInterests },
            PublicationsAdapter.Section.Books.takeIf { value == true },
        )
        // The adapter gets the same sections list that the tab labels index into below.
        val adapter = PublicationsAdapter(fragment.viewLifecycleOwner, viewModel, sections)
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.searchResultsTabLayout, binding.viewPager) { tab, position ->
            tab.setText(
                when (sections[position]) {
                    PublicationsAdapter.Section.Articles -> R.string.search_tab_articles
                    PublicationsAdapter.Section.Interests -> R.string.search_tab_interests
                    PublicationsAdapter.Section.Books -> R.string.search_tab_books
                    else -> R.string.search_tab_publications
                }
            )
        }.attach()
        binding.searchResultsTabLayout.addOnTabSelectedListener(fragment.tabSelectedListener)
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(fragment, adapter))
        binding.searchView.listener = SearchListener(fragment)
        binding.suggestionsView.listener = SearchSuggestionsListener(fragment)
        binding.searchView.setOnMagIconClickListener { fragment.finish() }
        viewModel.openedPublication.observe(fragment.viewLifecycleOwner) { mode ->
            if (mode != null) {
                // Clearing the value before opening means a redelivered value cannot open the
                // publication twice; the null this sets is skipped by the check above.
                viewModel.openedPublication.value = null
                fragment.pageController.openPublication(fragment.dialogRouter, mode.newspaper.cid, null)
            }
        }
        // The field is shown and focused only after all of its listeners are set.
        binding.searchView.visibility = View.VISIBLE
        binding.searchView.focusSearchField()
    }
}
