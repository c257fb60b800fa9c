package com.evsanor.pressreader.android.publications.view

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The orders a list of publications can be shown in. */
object SortView {

    /** By title, or by the catalog's rating. */
    enum class Sort(val type: NewspaperFilter.SortType) {
        Title(NewspaperFilter.SortType.Title),
        Rate(NewspaperFilter.SortType.Rate)
    }

    object SearchSortAdapter {
        /** What the order applies to. */
        enum class SortProperty { Publications }
    }
}
