package com.evsanor.pressreader.android.publications.model

import app.catalog4.CatalogClient

/** A publication search: the text and the order of the results. */
data class PublicationsSearchQuery(val text: String, val sorting: CatalogClient.CatalogSorting)
