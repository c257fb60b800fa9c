package com.evsanor.pressreader.android.core.catalog

/** The filters' factory under the name the search and collections screens use. */
typealias NewspaperFilters = CatalogUtils
