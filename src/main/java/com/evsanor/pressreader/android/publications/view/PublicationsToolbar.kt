package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.status.ListOrigin
import app.viewlayout.ViewItem
import app.viewlayout.ViewMode
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import publications.hub.FilterSource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The toolbar of a publications screen: back, the screen's title and the search icon. */
open class PublicationsToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** What a publications toolbar reports. */
    interface Listener {
        fun onBackClick() {}

        fun onSearchClick() {}

        fun onViewModeChange(viewMode: ViewMode) {}

        fun onSortViewDismiss(sort: SortView.Sort) {}

        fun onSortViewSelected(property: SortView.SearchSortAdapter.SortProperty, sort: SortView.Sort) {}

        fun onFilterClick(type: FilterView.Type?) {}

        /** Opens the list of [filter]. */
        fun openFilter(filter: NewspaperFilter) {}
    }

    var listener: Listener? = null

    /** The toolbar's web banner, when the screen shows one. */
    var webViewBanner: web.WebBannerView? = null

    val backButton = ImageView(context).apply {
        id = R.id.publications_toolbar_back
        setImageResource(R.drawable.ic_arrow_back_black_24dp)
        contentDescription = context.getString(R.string.back_desc)
    }

    val toolbarTitle = TextView(context).apply { id = R.id.publications_toolbar_title }

    val searchIcon = ImageView(context).apply {
        id = R.id.publications_toolbar_search
        setImageResource(R.drawable.ic_search)
    }

    /** The row of the toolbar that holds its buttons and title. */
    val topRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }

    init {
        orientation = VERTICAL
        topRow.addView(backButton)
        topRow.addView(toolbarTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        topRow.addView(searchIcon)
        addView(topRow)
        backButton.setOnClickListener { listener?.onBackClick() }
        searchIcon.setOnClickListener { listener?.onSearchClick() }
    }

    /** Shows the screen of [filter] (its title); the filters it can be narrowed to are the list toolbar's. */
    open fun bind(
        host: FilterSource?, filter: NewspaperFilter, countries: List<Country>, categories: List<Category>,
        languages: List<Language>, regions: RegionsInfo?, items: List<ViewItem?>?, origin: ListOrigin,
        customCategories: List<Category>?, bookCategories: List<BookCategory>, hideFilters: Boolean
    ) {
        setTitle(filter.title)
    }

    fun setTitle(title: CharSequence?) {
        toolbarTitle.text = title
    }

    fun setSearchIconVisible(visible: Boolean) {
        searchIcon.visibility = if (visible) VISIBLE else GONE
    }

    /** Whether the toolbar is a masthead over the list (a plain toolbar is not). */
    open fun isMasthead(): Boolean = false
}
