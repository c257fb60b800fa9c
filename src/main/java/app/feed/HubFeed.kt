package app.feed

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * What the home hub shows for the current service: its newspapers (the chosen ones when the
 * publication chooser is on), the titles offered to choose from, and the newspapers grouped into
 * sections by kind. The adapter keeps its own copy and takes a new state with [update].
 */
data class HubFeed(
    var newspapers: List<CatalogSection>? = null,
    var recommendations: List<CatalogSection> = emptyList(),
    var sections: List<HubSection> = emptyList(),
    /** True when the reader has no full access, so the newspapers are shown as restricted. */
    var restricted: Boolean = false
) {
    /** The newspapers as hub entries. */
    val items: List<HubItem>
        get() = newspapers.orEmpty().map { HubItem.Newspaper(it, restricted) }

    /** Called after [update] with this feed; the adapter showing the feed rebuilds its rows. */
    var onUpdate: ((HubFeed) -> Unit)? = null

    /** Takes over every field of [feed]. */
    fun update(feed: HubFeed) {
        newspapers = feed.newspapers
        recommendations = feed.recommendations
        sections = feed.sections
        restricted = feed.restricted
        onUpdate?.invoke(this)
    }

    companion object {
        /** A new feed with nothing in it (a new one each time, since a feed can be updated). */
        val EMPTY: HubFeed
            get() = HubFeed(emptyList())

        /**
         * Builds the hub from a catalog's titles: with [chooser] on, the favourite titles are the
         * newspapers and the others the recommendations; otherwise every enabled title is shown.
         * The newspapers are then grouped by kind, in the order of [CatalogSection.Type].
         */
        fun from(titles: List<CatalogSection>, chooser: Boolean, restricted: Boolean): HubFeed {
            val enabled = titles.filter { it.enabled }
            val newspapers = if (chooser) enabled.filter { it.isFavorite } else enabled
            val recommendations = if (chooser) enabled.filter { !it.isFavorite } else emptyList()
            val sections = newspapers.groupBy { it.type ?: CatalogSection.Type.Newspaper }
                .toSortedMap()
                .map { (type, list) ->
                    HubSection(
                        type.name,
                        type,
                        list,
                        list.filter { it.isFavorite },
                        list.size.toString()
                    )
                }
            return HubFeed(newspapers, recommendations, sections, restricted)
        }
    }
}

/**
 * One section of the hub: a titled group of newspapers, those marked favourite first when there
 * are any, with [label] (the number of titles) shown beside the title.
 */
data class HubSection(
    val title: String,
    val idObject: Any?,
    val newspapers: List<CatalogSection>,
    val featuredNewspapers: List<CatalogSection>,
    val label: String?
)
