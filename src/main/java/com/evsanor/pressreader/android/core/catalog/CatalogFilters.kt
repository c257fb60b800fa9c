package com.evsanor.pressreader.android.core.catalog

/** The filters' factory under the name the publication search uses. */
typealias CatalogFilters = CatalogUtils
