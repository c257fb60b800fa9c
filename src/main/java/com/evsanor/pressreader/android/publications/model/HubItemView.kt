package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogSection

/** An entry of a publications list as a list view shows it, wrapping the hub entry it stands for. */
sealed class HubItemView<T>(val item: T) {

    /** A newspaper or magazine of the catalog. */
    class Publication(item: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(item)
}

/** The titles as publication entries, in the same order. */
fun List<CatalogSection>.toHubItemViewPublications(): List<HubItemView<*>> =
    map { HubItemView.Publication(HubItem.Newspaper(it)) }

/** A titled group of publications of the hub (the featured titles, the reader's publications). */
class HubPublicationsView(item: app.feed.HubSection) : HubItemView<app.feed.HubSection>(item)

/** A titled row of filters of the hub (categories, countries or languages); a tap opens the filtered list. */
class HubFiltersView(val title: String, item: List<HubItem.NewspaperFilter>) : HubItemView<List<HubItem.NewspaperFilter>>(item)

/** A content card shown as a banner of the hub. */
class HubBannerView(item: HubItem.BrazeBanner) : HubItemView<HubItem.BrazeBanner>(item)
