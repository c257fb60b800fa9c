package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.status.ListOrigin
import app.viewlayout.ViewItem
import app.viewlayout.ViewMode
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import publications.hub.FilterSource

/**
 * The toolbar of a list of publications: beside back, title and search, the list's orders (by
 * title, by rating), its view mode, and the narrower lists its filter leads to (a category,
 * country, language or region of the titles listed).
 */
class PublicationsListToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublicationsToolbar(context, attrs) {

    /** What the list's own controls report. */
    interface Listener {
        fun onModeChanged(mode: ViewMode)

        /** The same list in another order. */
        fun onFilterChanged(filter: NewspaperFilter)

        /** A narrower list picked. */
        fun onFilterSelected(filter: NewspaperFilter)
    }

    var listListener: Listener? = null

    private var detailsListener: Listener2? = null

    private var mode = ViewMode.Grid

    private val sortRow = LinearLayout(context)

    private val filtersRow = LinearLayout(context)

    private val modeButton = TextView(context).apply { id = R.id.publications_list_mode }

    init {
        addView(sortRow)
        addView(HorizontalScrollView(context).apply { addView(filtersRow) })
        modeButton.setOnClickListener {
            mode = if (mode == ViewMode.List) ViewMode.Grid else ViewMode.List
            showMode()
            listListener?.onModeChanged(mode)
            detailsListener?.onViewModeChange(mode)
        }
        showMode()
    }

    private fun showMode() {
        modeButton.setText(if (mode == ViewMode.List) R.string.publications_view_grid else R.string.publications_view_list)
    }

    /** Back, search and the order go to [listener] (the screen's) rather than to [PublicationsToolbar.listener]. */
    fun setDetailsListener(listener: PublicationsToolbar.Listener) {
        detailsListener = listener
        backButton.setOnClickListener { listener.onBackClick() }
        searchIcon.setOnClickListener { listener.onSearchClick() }
    }

    fun setOnBackClickListener(listener: OnClickListener) = backButton.setOnClickListener(listener)

    /**
     * Shows the list of [filter]: its title, its orders with the current one marked, and the
     * categories, countries, languages and regions it can be narrowed to ([hideFilters]: none).
     */
    override fun bind(
        host: FilterSource?, filter: NewspaperFilter, countries: List<Country>, categories: List<Category>,
        languages: List<Language>, regions: RegionsInfo?, items: List<ViewItem?>?, origin: ListOrigin,
        customCategories: List<Category>?, bookCategories: List<BookCategory>, hideFilters: Boolean
    ) {
        setTitle(filter.title)
        sortRow.removeAllViews()
        for (sort in SortView.Sort.values()) {
            sortRow.addView(TextView(context).apply {
                setText(if (sort == SortView.Sort.Title) R.string.publications_sort_title else R.string.publications_sort_rate)
                isSelected = filter.orderBy == sort.type
                setOnClickListener {
                    detailsListener?.onSortViewSelected(SortView.SearchSortAdapter.SortProperty.Publications, sort)
                    if (filter.orderBy != sort.type) {
                        listListener?.onFilterChanged(filter.clone().apply {
                            orderBy = sort.type
                            sortType = sort.type
                        })
                    }
                }
            })
        }
        sortRow.addView(modeButton)
        filtersRow.removeAllViews()
        if (hideFilters) return
        for (category in categories + customCategories.orEmpty()) {
            if (category != filter.category) {
                addFilter(category.displayName, filter.narrowed("category.${category.slug}", category.displayName) { it.category = category })
            }
        }
        for (country in countries) {
            if (country.isoCode != filter.country?.isoCode) {
                addFilter(country.name, filter.narrowed("country.${country.isoCode}", country.name) { it.country = country })
            }
        }
        for (language in languages) {
            if (language.code != filter.language) {
                addFilter(language.code, filter.narrowed("language.${language.code}", language.code) { it.language = language.code })
            }
        }
        regions?.regions?.forEach { region -> addFilter(region.displayName, region.filter) }
    }

    private fun NewspaperFilter.narrowed(key: String, title: String?, change: (NewspaperFilter) -> Unit) =
        clone().also {
            change(it)
            it.setKey(key)
            it.parentTitle = this.title
            it.setTitle(title)
        }

    private fun addFilter(title: String?, filter: NewspaperFilter) {
        filtersRow.addView(TextView(context).apply {
            text = title
            setPadding(16, 8, 16, 8)
            setOnClickListener { listListener?.onFilterSelected(filter) }
        })
    }
}

/** The screen's toolbar listener, which the list toolbar also tells of its view mode and order. */
private typealias Listener2 = PublicationsToolbar.Listener
