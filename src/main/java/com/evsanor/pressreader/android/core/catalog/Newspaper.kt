package com.evsanor.pressreader.android.core.catalog

/** A catalog title under the name the publication search uses. */
typealias Newspaper = CatalogSection
