package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.viewlayout.ViewItem
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.FilterView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import fragments.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import publications.hub.FilterSource
import sections.TourSection
import viewmodel.BaseHubViewModel

/**
 * A publications screen (a hub or a list of publications): its toolbar and filter view, the
 * source of its filters ([publicationsHost]) and the loading of its content.
 */
abstract class BaseHubFragment : BaseFragment() {

    /** A container of publications screens that opens the filters picked in them. */
    interface FilterListener {
        fun openFilter(filter: NewspaperFilter)

        fun showFilter(filter: NewspaperFilter, sharedView: View?)
    }

    /** Where the screen's filters come from. */
    open val publicationsHost: FilterSource?
        get() = null

    var publicationsToolbar: PublicationsToolbar? = null

    /** The screen's toolbar, under the hub's name for it. */
    var toolbar: PublicationsToolbar?
        get() = publicationsToolbar
        set(value) {
            publicationsToolbar = value
        }

    /** The screen's view model, when it has one of the hub's kind. */
    open val viewModelBase: BaseHubViewModel?
        get() = null

    var filterView: PublicationsFilterView? = null

    /** Loads the screen's content again ([loadContent]: the first load, the retry button). */
    var contentLoader: View.OnClickListener? = null

    val mainRouter: RouterFragment?
        @JvmName("mainRouterValue") get() = getMainRouter()

    open fun onReset() {}

    /**
     * The screen's title. A screen gives it either as this property or by overriding [getTitle]
     * (each reads the other by default); the JVM names keep the two apart.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("hubTitle")
    open val title: String?
        get() = getTitle()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("hubTitleText")
    open fun getTitle(): String? = null

    /** The screen's subscriptions, ended with the screen. */
    val subscription = CompositeDisposable()

    override fun onDestroy() {
        subscription.clear()
        super.onDestroy()
    }

    /** Clears the screen's search field; a screen without one has nothing to clear. */
    open fun clearSearch() {}

    /** Back was pressed on the screen; false leaves it to the router. */
    open fun handleBack(): Boolean = false

    /** Sets up the [toolbar] and [filterView] found in the screen's view. */
    fun initToolbar() {
        toolbar?.let { setupToolbar(it) }
        setupFilterView(filterView)
    }

    /** The screen's [sections] were shown: the toolbar shows its title (and filters with [shouldShowToolbarFilters]). */
    open fun updateSections(sections: List<TourSection>?, shouldShowToolbarFilters: Boolean) {
        applyItems(sections, shouldShowToolbarFilters)
    }

    open fun loadContent() {
        contentLoader?.onClick(view)
    }

    /** Shows the screen's title and filters in its toolbar; [items] are the entries shown when [update]. */
    open fun applyItems(items: List<ViewItem?>?, update: Boolean) {
        publicationsToolbar?.setTitle(title)
    }

    fun refreshContent(items: List<ViewItem?>?) = applyItems(items, true)

    /**
     * The screen's toolbar: a filter picked in it opens in the container of publications screens
     * (or in a new list), its search icon opens the search, a filter button opens the filter view.
     */
    fun setupToolbar(toolbar: PublicationsToolbar) {
        publicationsToolbar = toolbar
        toolbar.setTitle(title)
        toolbar.listener = object : PublicationsToolbar.Listener {
            override fun onBackClick() = finish()

            override fun onSearchClick() = pageController.openSearch(dialogRouter, null)

            override fun onFilterClick(type: FilterView.Type?) {
                filterView?.show(type)
            }

            override fun openFilter(filter: NewspaperFilter) {
                (parentFragment as? FilterListener)?.openFilter(filter)
                    ?: pageController.openCatalog(routerFragment, false, filter, true)
            }
        }
    }

    fun setupFilterView(view: PublicationsFilterView?) {
        filterView = view
        view?.listener = publicationsToolbar?.listener
    }
}

/**
 * A publications screen whose view is a view binding of type [B]: the subclass gives the
 * inflater and wires its view model to the binding in [observeViewModel].
 */
abstract class BindingHubFragment<B : ViewBinding> : BaseHubFragment() {

    private var viewBinding: B? = null

    /** The binding between onCreateView and onDestroyView; throws outside that span. */
    val binding: B
        get() = viewBinding ?: throw IllegalStateException("The binding of $this is read outside its view's lifetime")

    abstract fun createBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> B

    /** Called once the binding exists, with the binding as receiver. */
    open fun B.observeViewModel() {}

    @Suppress("UNCHECKED_CAST")
    fun <T> bindingAs(): T = binding as T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = createBindingInflater().invoke(inflater, container ?: FrameLayout(inflater.context), false)
        viewBinding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
