package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

/**
 * One entry of the publications hub: a newspaper, a hub filter, a loading placeholder or a
 * promotional banner.
 */
sealed class HubItem {

    /**
     * A newspaper of the catalog. restricted marks it for readers without full access;
     * showLanguage/showCountry say whether its language and country are shown with it.
     */
    data class Newspaper(
        val newspaper: CatalogSection,
        val restricted: Boolean = false,
        val showLanguage: Boolean = true,
        val showCountry: Boolean = true
    ) : HubItem()

    /** A filter offered in the hub; tapping it opens the filtered list. */
    data class NewspaperFilter(
        val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter
    ) : HubItem()

    /** A book of the bookstore. */
    data class SingleBook(val book: com.evsanor.pressreader.android.core.catalog.books.data.model.Book) : HubItem()

    /** A featured document. */
    data class FeaturedDocumentItem(val document: FeaturedContent.FeaturedDocument) : HubItem()

    /** The placeholder shown while more items load. */
    object Loader : HubItem()

    /** A promotional banner (a content card): its id, texts, link target and image. */
    data class BrazeBanner(
        val id: String?,
        val title: String?,
        val description: String?,
        val url: String?,
        val domain: String?,
        val imageUrl: String?
    ) : HubItem()
}
