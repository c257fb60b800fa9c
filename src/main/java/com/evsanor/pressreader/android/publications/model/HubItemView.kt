package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogSection

/** An entry of a publications list as a list view shows it, wrapping the hub entry it stands for. */
sealed class HubItemView<T>(val item: T, val type: Int) : app.viewlayout.ViewItem {

    /** A newspaper or magazine of the catalog. */
    class Publication(item: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(item, 1)

    /** The row shown at the end while the next page loads. */
    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, 2)

    /** A book of the bookstore. */
    class Book(item: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(item, 3)

    /** A document featured by the service (a hot spot's). */
    class FeaturedContentDocument(item: HubItem.FeaturedDocumentItem) : HubItemView<HubItem.FeaturedDocumentItem>(item, 4)

    /** The sponsorship (co-branding) banner that leads the list. */
    class DalraVan(item: dalravan.DalraVanData) : HubItemView<dalravan.DalraVanData>(item, TYPE_DALRAVAN)

    companion object {
        /** The type of the sponsorship banner; a list keeps one at most, at its head. */
        const val TYPE_DALRAVAN = 16
    }
}

/** The titles as publication entries, in the same order. */
fun List<CatalogSection>.toHubItemViewPublications(): List<HubItemView<*>> =
    map { HubItemView.Publication(HubItem.Newspaper(it)) }

/** A titled group of publications of the hub (the featured titles, the reader's publications). */
class HubPublicationsView(item: app.feed.HubSection) : HubItemView<app.feed.HubSection>(item, 5)

/** A titled row of filters of the hub (categories, countries or languages); a tap opens the filtered list. */
class HubFiltersView(val title: String, item: List<HubItem.NewspaperFilter>) : HubItemView<List<HubItem.NewspaperFilter>>(item, 6)

/** A content card shown as a banner of the hub. */
class HubBannerView(item: HubItem.BrazeBanner) : HubItemView<HubItem.BrazeBanner>(item, 7)
