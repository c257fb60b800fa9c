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
