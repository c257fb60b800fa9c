package com.evsanor.pressreader.android.publications.model

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * One catalog search: the filter it ran with, the titles found, and the filter choices that go
 * with them (country, category and language lists, the region choices, the custom categories).
 */
class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<CatalogSection>>,
    val countries: List<Any?>,
    val categories: List<Any?>,
    val languages: List<Any?>,
    val regions: RegionsInfo?,
    val customCategories: List<Any?>?
)
