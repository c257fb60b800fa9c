/*
 * Shows publications for a filter passed in the fragment arguments, backed by
 * PublicationsListViewModel. On the first view creation, while the view model's filter is still
 * unset, onViewCreated configures the view model: search flags, an account-change subscription, a
 * result source (book search, paginator or repository) and a credentials load followed by a
 * reload. Every view creation then observes uiState, searchResult and dalraVanState and wires the
 * toolbar, filter view and list listeners. setViewMode rebuilds the rows from a successful
 * searchResult, and applyItems binds the toolbar filters from the same state. The viewModel is
 * assigned in onViewCreated, so members reading it need that to have run.
 */
package app.pager

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.AppComponent2
import app.di.AppContainer
import app.di.ComponentBase
import app.events.AccountChangedEvent
import bus.EventBus
import app.layout.onLayout
import app.navigation.ReaderNavigator
import app.status.ListOrigin
import app.status.LoadingStatusHelper
import app.ui2.Resource
import app.viewlayout.ViewItem
import app.viewlayout.ViewMode
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.HubItemsAdapter as PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.FilterView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.SortView
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import publications.hub.FilterSource
import publications.hub.HubContentBuilder
import publications.hub.HubResultMapper
import publications.hub.LoadDalraVanCoroutine
import publications.hub.LoadCredentialsRunnable
import publications.hub.PublicationsListViewModel
import publications.hub.ReloadRunnable
import publications.hub.SearchResultState
import publications.hub.ServiceSelectedHandler

class PublicationsListFragment : BaseHubFragment() {

    /**
     * This factory is taken from the DI component in onAttach and must be set before onViewCreated
     * builds the view model.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * It is cleared in onDestroyView so the fragment does not keep the destroyed view, and every
     * use goes through a safe call.
     */
    var listView: PublicationsListView? = null
    lateinit var viewModel: PublicationsListViewModel

    /**
     * The JvmName gives the property setter a JVM name that does not clash with the setViewMode
     * method below, which has the same signature.
     */
    var viewMode: ViewMode = ViewMode.Grid
        @JvmName("viewModeValue") set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (ComponentBase.Holder.component as AppComponent2).publicationsListViewModelFactory.get()
    }

    /**
     * The base class uses the view model itself as its filter source, so this getter only works
     * after onViewCreated.
     */
    override val publicationsHost: FilterSource
        get() = viewModel

    override fun onReset() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_publications_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment's viewModelStore, so the same instance, with
        // its filter already set, survives view recreation.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[PublicationsListViewModel::class.java]

        args.getParcelable<NewspaperFilter>("filter")?.let {
            val hasIssues = args.getBoolean("haveIssues")
            val onlyTitles = args.getBoolean("onlyTitles")

            // A null filter marks the first setup. On later view creations this block is skipped,
            // so subscriptions and loads are not registered twice.
            if (viewModel.filter == null) {
                viewModel.filter = it
                // Search mode is on when the arguments report issues, when search content already
                // exists, or on tablets.
                viewModel.searchActive =
                        hasIssues || viewModel.hasSearchContent() || viewModel.isTablet
                // Favorites are hidden only for title-only lists on phones.
                viewModel.isFavoritesHidden = onlyTitles && !viewModel.isTablet

                viewModel.searchRepository.filter = it

                // The disposable lives in the view model, not the view, so it outlives view
                // recreation; events are handled on the main thread.
                viewModel.disposables.add(EventBus.listen(AccountChangedEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ServiceSelectedHandler(viewModel)))

                // Books start from an empty result, and later pages come through nextPageToken in
                // ListViewListener.
                if (viewModel.isBookFilter) {
                    viewModel.bindSearchResult(viewModel.searchResults)
                    viewModel.searchResults.postValue(Resource.EmptyResource())
                } else {
                    val corpus = viewModel.serviceAndQuery
                    // With a service and query, a fresh LiveData that starts empty becomes
                    // searchResult and is filled by HubResultMapper. startedPaginator is null only
                    // when serviceAndQuery is null.
                    val startedPaginator = corpus?.let { corpusValue ->
                        val results: MutableLiveData<Resource<SearchResultState>> = MutableLiveData()
                        results.value = Resource.EmptyResource()
                        viewModel.searchResult = results

                        viewModel.paginator.load(corpusValue)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(HubResultMapper(viewModel, results))
                    }
                    // Without a service and query, results are mapped from the repository through
                    // HubContentBuilder, and the DalraVan data loads on the IO dispatcher.
                    if (startedPaginator == null) {
                        viewModel.searchResult = Transformations.map(viewModel.searchRepository.resultsLiveData,
                                HubContentBuilder(viewModel))

                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            LoadDalraVanCoroutine.load(viewModel)
                        }
                    }
                }

                // Credentials load on an IO thread, and ReloadRunnable runs on the main thread
                // once that completes.
                viewModel.disposables.add(Completable.fromAction(LoadCredentialsRunnable(viewModel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReloadRunnable(viewModel)))
            }
        }

        // This runs on every view creation, including those that skip the setup block above.
        super.loadContent()
        contentLoader = ArticleToolsClickListener(0, this)
        setViewMode(viewMode)

        // The observers are bound to viewLifecycleOwner, so they detach with the view and are
        // added again on the next creation.
        viewModel.uiState.observe(viewLifecycleOwner, UiStateHandler(this))
        viewModel.searchResult.observe(viewLifecycleOwner, RefreshHandler(this))
        viewModel.dalraVanState.observe(viewLifecycleOwner, DalraVanHandler(this))

        // When the feature flag is on, the toolbar is bound up front; with update set to false, no
        // item list is passed.
        if (AppContainer.getInstance().appConfiguration.featureFlags.enabled) {
            applyItems(null, false)
        }

        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        setupToolbar(toolbar)
        setupFilterView(view.findViewById<PublicationsFilterView>(R.id.filter_view))

        listView = view.findViewById<PublicationsListView?>(R.id.publications_list_view)?.apply {
            // searchActive is nullable, so only an explicit true marks the list as having issues.
            setHaveIssues(viewModel.searchActive == true)
        }

        listView?.setListener(ListViewListener(this))

        var visible = true

        // For example, a filter key starting with "category." hides the search icon when this flag
        // is false. The details search flag below can also hide it on its own.
        if (!view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)) {
            val filter = viewModel.searchRepository.filter.key
            if (filter.startsWith("category.") ||
                    filter.startsWith("language.") ||
                    filter.startsWith("country.") ||
                    filter.startsWith("books.")) {
                visible = false
            }
        }

        if (!visible || !view.resources.getBoolean(R.bool.publications_details_search_enabled)) {
            visible = false
        }

        toolbar.setSearchIconVisible(visible)

        // Once the toolbar is laid out, TopOffsetLambda pushes the spacing into the list view.
        toolbar.onLayout(TopOffsetLambda(this))

        toolbar.setOnBackClickListener {
            ActivityCompat.finishAfterTransition(requireActivity())
        }

        // The retry button on the loading status view reruns the base content load.
        view.findViewById<LoadingStatusView?>(R.id.publications_list_loading_status_view)
                ?.button?.setOnClickListener { loadContent() }

        // The toolbar's existing listener is captured before new ones are installed, so search and
        // filter clicks still reach it through the delegates below.
        val listener = toolbar.listener
        toolbar.listListener = ListToolbarListener(this, listener)
        toolbar.setDetailsListener(object : PublicationsToolbar.Listener {

            override fun onBackClick() {
                ActivityCompat.finishAfterTransition(requireActivity())
            }

            override fun onSearchClick() {
                listener?.onSearchClick()
            }

            // The mode goes straight to the adapter without calling setViewMode, so the fragment's
            // viewMode field is left unchanged.
            override fun onViewModeChange(viewMode: ViewMode) {
                (listView?.itemsRecycler?.adapter as? PublicationsAdapter)?.viewMode = viewMode
            }

            // The sort callbacks are intentionally left empty for this listener.
            override fun onSortViewDismiss(sort: SortView.Sort) {

            }

            override fun onSortViewSelected(property: SortView.SearchSortAdapter.SortProperty,
                                            sort: SortView.Sort) {

            }

            override fun onFilterClick(type: FilterView.Type?) {
                listener?.onFilterClick(type)
            }
        })
    }

    /**
     * Rows are rebuilt only for a SuccessResource, but any other non-empty resource still reaches
     * the loading status step below.
     */
    infix fun setViewMode(mode: ViewMode) {
        this.viewMode = mode

        val rootView = view
        val result = viewModel.searchResult.value
        // Without a view or a non-empty result, the call only stores the mode.
        if (rootView != null && result != null && result !is Resource.EmptyResource) {
            val state = result.data
            if (result is Resource.SuccessResource) {
                val adapter: PublicationsAdapter? =
                        listView?.itemsRecycler?.adapter as? PublicationsAdapter
                // The list is co-branding first, then the book rows of earlier pages, then the
                // state's newspapers (each result holds all of them, so the other rows are not kept).
                val items = (adapter?.currentList?.filter {
                    it is HubItemView.Book
                } ?: listOf()) as List<ViewItem>
                // The co-branding row appears only when the state carries a DalraVan
                // configuration.
                val dalraVan: ViewItem? = state?.dalraVanConfiguration?.run { HubItemView.DalraVan(this) }

                // For example, a configuration, two earlier book rows and three newspapers give 1
                // + 2 + 3 = 6 rows, in that order.
                val newspapers = listOfNotNull(dalraVan) + items + (state?.newspapers ?: listOf())

                listView?.setItems(newspapers,
                        viewModel.cidFilter,
                        viewModel.searchRepository.filter.type
                )

                // The popup appears only when no row at all would show and the arguments request
                // it. It cannot be cancelled, so its OK button, handled by
                // MissingContentDialogListener, is the only way to close it.
                if (newspapers.isEmpty() && args.getBoolean("showPopupOnMissingContent", false)) {
                    AlertDialog.Builder(requireActivity()).setCancelable(false)
                            .setMessage(getString(R.string.deeplink_content_not_found))
                            .setPositiveButton(requireActivity().getString(R.string.btn_ok),
                                    MissingContentDialogListener(this)).show()
                }
            }

            // The status view is updated only for the first page (offset 0), so later pages do not
            // reset it.
            if (state != null && state.offset == 0) {
                LoadingStatusHelper.show(result,
                        rootView.findViewById(R.id.publications_list_loading_status_view),
                null)
            }
        }
    }

    /**
     * Binds the toolbar filters from the current non-empty state, passing items only when update
     * is true. The origin is HOME when the parent's arguments contain IS_HOME, and EXPLORE
     * otherwise. With no result yet, or an empty one, the base class handles the call.
     */
    override fun applyItems(items: List<ViewItem?>?, update: Boolean) {
        val resource = viewModel.searchResult.value
        if (resource != null && resource !is Resource.EmptyResource) {
            resource.data?.let { state ->
                publicationsToolbar?.let { toolbar ->
                    toolbar.bind(publicationsHost, state.filter, state.countries, state.categories,
                            state.languages, state.regions,
                            if (update) items else null,
                            if (parentFragment?.arguments?.containsKey("IS_HOME") == true)
                                ListOrigin.HOME
                            else ListOrigin.EXPLORE,
                            state.customCategories,
                            state.bookCategories ?: listOf(), state.hideFilters)
                }
            }
        } else super.applyItems(items, update)
    }

    /**
     * The title is the view model's query, so this needs the view model to be set.
     */
    override fun getTitle(): String = viewModel.query

    companion object
}
