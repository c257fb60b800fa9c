/*
 * Hosts publication search: a search field, suggestions, and a tab layout over a ViewPager2 whose
 * pages follow the adapter's sections. onAttach pulls dependencies from the app component, and
 * viewModelProvider must be set before observeViewModel reads it. observeViewModel then creates
 * the SearchViewModel and wires the LiveData observers, a books subscription and a touch listener.
 * Both user tab selection and navigateToDestination report to the session cache tracker.
 */
package app.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.pager.BaseHubFragment
import callbacks.CallbackRegistry
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationsListener
import databinding.FragmentSearchBinding
import app.di.AppComponent2
import app.di.AppContainer
import app.di.ComponentBase
import routing.Navigator
import tracking.Tracker
import publications.hub.LoadingFailedHandler
import publications.hub.LoadingStartedHandler
import viewmodels.SearchViewModel

class PublicationsSearchFragment : BindingHubFragment<FragmentSearchBinding>(), PublicationsListener {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var navigator: Navigator
    lateinit var tracker: Tracker

    /**
     * Registered with both routers in observeViewModel, and holds only NoOpFragmentCallback.
     */
    val adapterManager = CallbackRegistry().apply { register(NoOpFragmentCallback) }

    /**
     * Set in observeViewModel; anything that reads it earlier, such as the PageChangeListener
     * constructor, throws.
     */
    lateinit var viewModel: SearchViewModel

    val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Focus is cleared on every selection, even when no tracking follows.
                binding.searchView.unfocusIfFocused()
                val adapter = binding.viewPager.adapter as? PublicationsAdapter ?: return
                val position = tab?.position ?: -1
                // A null tab gives -1, and position 0 is excluded too, so the first tab is never
                // tracked. For example, position 2 looks up the third section and tracks it only
                // if that section has a case below.
                if (position <= 0 || position >= adapter.sections.size) return
                // This local shadows the injected tracker field, so events go to the session cache
                // instead.
                val tracker = AppContainer.getInstance().sessionCache
                when (adapter.sections.toList()[position]) {
                    PublicationsAdapter.Section.Publications -> tracker.trackPublicationsSelected()
                    PublicationsAdapter.Section.Articles -> tracker.trackArticlesSelected()
                    PublicationsAdapter.Section.Interests -> tracker.trackInterestsSelected()
                    PublicationsAdapter.Section.Books -> tracker.trackBooksSelected()
                    else -> return
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The injector is cast to AppComponent2. A component of any other type throws here, before
        // any field is set.
        with(
            (ComponentBase.Holder.injector() as AppComponent2)
        ) {
            viewModelProvider = viewModelFactoryProvider.get()
            navigator = createAccountState()
            tracker = userSessionProvider.get()
        }

        AppContainer.getInstance().sessionCache.trackSearchOpened()
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSearchBinding =
        FragmentSearchInflater::invoke

    override fun navigateToDestination(destination: PublicationsAdapter.Section) {
        // findTabIndex gives null without a PublicationsAdapter and -1 for a section the adapter
        // lacks. Both cases skip the page change, but the tracking below still runs.
        findTabIndex(destination)?.takeIf { it >= 0 }?.let { tabIndex ->
            // The listener is detached so this tab switch is not reported as a tab selection
            binding.searchResultsTabLayout.removeOnTabSelectedListener(tabSelectedListener)
            binding.viewPager.setCurrentItem(tabIndex, true)
            binding.searchResultsTabLayout.addOnTabSelectedListener(tabSelectedListener)
        }

        run {
            val tracker = AppContainer.getInstance().sessionCache
            when (destination) {
                PublicationsAdapter.Section.Publications -> tracker.trackPublicationsShown()
                PublicationsAdapter.Section.Articles -> tracker.trackArticlesShown()
                PublicationsAdapter.Section.Interests -> tracker.trackInterestsShown()
                PublicationsAdapter.Section.Books -> tracker.trackBooksShown()
                else -> {}
            }
        }
    }

    /**
     * Returns null for a null destination or when the pager has no PublicationsAdapter. Otherwise
     * it returns the section's position in sections, or -1 if the section is absent.
     */
    fun findTabIndex(destination: PublicationsAdapter.Section?): Int? {
        if (destination == null) return null
        val sections = (binding.viewPager.adapter as? PublicationsAdapter)?.sections
        return sections?.indexOf(destination)
    }

    override fun FragmentSearchBinding.observeViewModel() {
        // A null router is skipped, so callbacks are registered only with the routers present.
        mainRouter?.addCallbacks(adapterManager)
        dialogRouter?.addCallbacks(adapterManager)

        // Going through viewModelStore returns the same SearchViewModel for as long as that store
        // lives.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(SearchViewModel::class.java)

        // Defaults to false when the argument is absent; both loading handlers receive the flag.
        val openedFromDownloads = args.getBoolean("opened_from_downloaded", false)
        // Books are loaded on the io scheduler and delivered on the main thread.
        // LoadingStartedHandler gets each emission and LoadingFailedHandler gets the error.
        viewModel.booksRepository.books
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                LoadingStartedHandler(viewModel, openedFromDownloads),
                LoadingFailedHandler(viewModel, openedFromDownloads),
            )

        // Only one suggestion source is observed: the combined suggestions when remote suggestions
        // are on, otherwise the plain suggestions.
        if (viewModel.useRemoteSuggestions) {
            viewModel.combinedSuggestions.observe(
                viewLifecycleOwner,
                SearchSuggestionsObserver(this@PublicationsSearchFragment)
            )
        } else {
            viewModel.suggestions.observe(
                viewLifecycleOwner,
                SearchTrendingObserver(this@PublicationsSearchFragment)
            )
        }
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so they
        // never touch a stale binding.
        viewModel.canSearch.observe(
            viewLifecycleOwner,
            SearchTabsVisibilityObserver(this@PublicationsSearchFragment)
        )
        viewModel.isBusy.observe(
            viewLifecycleOwner,
            DialogDismissObserver(this@PublicationsSearchFragment)
        )

        viewModel.isLoadingAny.observe(
            viewLifecycleOwner,
            SearchLoadingObserver(this@PublicationsSearchFragment)
        )

        viewModel.selectedTitle.observe(
            viewLifecycleOwner,
            SearchQueryObserver(this@PublicationsSearchFragment)
        )

        viewModel.selectedBook.observe(
            viewLifecycleOwner,
            BookSelectedObserver(this@PublicationsSearchFragment)
        )

        // The block's receiver is the binding, so this passes it to SearchAndPagerSetup along with
        // the fragment.
        viewModel.isLoadingFlag.observe(
            viewLifecycleOwner,
            SearchAndPagerSetup(this@PublicationsSearchFragment, this)
        )

        // searchResultsContainer resolves through the binding receiver; this listener gets the
        // container's intercepted touches.
        searchResultsContainer.setInterceptTouchListener(
            SearchTouchListener(this@PublicationsSearchFragment, this)
        )
    }

    /** Runs the pending query again (as submitting it from the field does). */
    fun reload() = ReloadRunnable(this).run()

    companion object
}
