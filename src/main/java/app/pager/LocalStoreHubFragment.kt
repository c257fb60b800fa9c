/*
 * Router fragment that hosts the store hub. On first view creation it picks the alternative or the
 * standard hub content fragment and passes it an IS_HOME flag. It also watches the service-aware
 * view model for loading and placeholder states, and it opens catalog, publication or book screens
 * when the child hub reports a filter. While the view exists, a back-stack listener is registered
 * on the main router.
 */
package app.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.view.LoadingStatusView
import althub.AlternativeHubFragment
import app.di.AppComponent2
import app.di.AppContainer
import app.di.ComponentBase
import logging.Log2 as Logger
import navigation.NavigationController
import publications.hub.PlaceholderState
import publications.hub.ServiceAwareViewModel
import router.BackStackListener

class LocalStoreHubFragment : RouterFragment(), BaseHubFragment.FilterListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ServiceAwareViewModel

    /**
     * Evaluated once, when the instance is created. Only the presence of the IS_HOME key counts,
     * not its value, and a disabled home screen also makes this true.
     */
    private val isHome: Boolean =
        getArgs().containsKey("IS_HOME") || !AppContainer.getInstance().appConfiguration.isHomeScreenEnabled()

    /**
     * When this fragment is the back-stack target, children are popped from the top until all
     * counted search fragments are gone. For example, with hub, search, detail, search the count
     * is 2. The first pop takes the top search (count 1), the second takes the detail, the third
     * takes the other search (count 0), and only the hub is left.
     */
    private val backStackListener = BackStackListener().apply {
        actionBlock = { _, fragment ->
            if (fragment == this@LocalStoreHubFragment) {
                // Pop child fragments until every search fragment has been removed
                var fragmentsOnTop = childFragmentList.count { it is PublicationsSearchFragment }
                while (fragmentsOnTop > 0) {
                    if (childFragmentList.last() is PublicationsSearchFragment) {
                        fragmentsOnTop--
                    }
                    // The first failing pop ends the loop, so search fragments may remain.
                    try {
                        popFragment()
                    } catch (e: Exception) {
                        Logger.d(e)
                        break
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory must be set before onCreateView, which builds the view model from it.
        viewModelFactory = (ComponentBase.getComponent() as AppComponent2).viewModelProviderFactory.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is scoped to this fragment's own view model store.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(ServiceAwareViewModel::class.java)
        viewModel.uiState.observe(viewLifecycleOwner) {
            // Reading the content marks the event as handled, so a later observation of the same
            // state does not call reset again.
            if (it.getContentIfNotHandled() != null) {
                if (it is PlaceholderState.PlaceholderStateImpl) {
                    reset()
                }
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            val loading = it
            // The view is looked up on each emission. If there is no view yet, the loading value
            // is dropped.
            view?.findViewById<LoadingStatusView>(R.id.hub_loading_status_view)?.run {
                visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun openFilter(filter: NewspaperFilter) {
        val isSetFilterInArguments = filter.cid != null || !filter.categories.isEmpty()
        pageController.openCatalog(
            this,
            false,
            filter,
            !isSetFilterInArguments)
    }

    override fun showFilter(
        filter: NewspaperFilter,
        sharedView: View?
    ) {
        // Unlike openFilter, this check also counts countries.
        val isSetFilterInArguments = filter.cid != null || !filter.categories.isEmpty() || !filter.countries.isEmpty()
        when {
            // A cid takes priority over the type. The book list only opens for a Book-type filter
            // that names no specific book.
            filter.cid != null -> pageController.openPublication(dialogRouter, filter.cid, null)
            filter.type == CatalogSection.Type.Book && filter.book == null -> {
                pageController.openBooks(this, filter, false)
            }
            else -> pageController.showPublications(this, filter, isSetFilterInArguments, !isSetFilterInArguments)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first PublicationsHubFragment child gets the result; other children do not.
        childFragmentManager.fragments
            .firstOrNull { it is PublicationsHubFragment }
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // This removes the listener that onViewCreated adds, so it is not registered twice when
        // the view is recreated.
        mainRouter?.removeBackStackListener(backStackListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is only created when none is present. When the arguments are not null, that same
        // bundle gets IS_HOME and is handed to the child.
        if (!hasContentFragment()) {
            val args = arguments ?: Bundle()
            val fragment = if (viewModel.appConfiguration.features.useAlternativeHub) {
                args.putBoolean("IS_HOME", isHome)
                AlternativeHubFragment()
                    .apply { arguments = args }
            } else {
                args.putBoolean("IS_HOME", isHome)
                PublicationsHubFragment()
                    .apply { arguments = args }
            }
            // Old children are cleared before the new content fragment is set.
            clearFragments()
            setContentFragment(fragment)
        }
        mainRouter?.addBackStackListener(backStackListener)
        val service = AppContainer.getInstance().serviceManager.activeService
        if (service != null) {
            // The refresh is skipped when there is no active service.
            viewModel.refreshService(service)
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigation section follows isHome: HOME when it is true, otherwise LOCAL_STORE.
        if (isHome) {
            navController.setSelectedSection(this, NavigationController.Section.HOME)
        } else {
            navController.setSelectedSection(this, NavigationController.Section.LOCAL_STORE)
        }
    }

    companion object
}
