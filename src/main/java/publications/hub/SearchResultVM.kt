/*
 * Holds one immutable snapshot of a publications list screen: the newspaper filter and results,
 * the filter option lists, book and article data, the paging offset and branding settings. As a
 * data class it gets equals and copy, so a new state is made by copying the old one with some
 * fields changed.
 */
package publications.hub

import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import branding.CoBrandingConfiguration
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo

/**
 * Only filter, newspapers and categories lack defaults. The others default to empty lists, null, a
 * zero offset and total, and false flags, so a minimal state needs just those three.
 */
data class SearchResultVM(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    val countries: List<Country> = emptyList(),
    val categories: List<Category>,
    val languages: List<Language> = emptyList(),
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<BookCategory>? = null,
    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val dalraVanConfiguration: CoBrandingConfiguration? = null,
    val isHotSpotFeatured: Boolean = false,
    /** The book search's entries (books and the loader row). */
    val publications: List<HubItemView<*>> = emptyList(),
    val quickview: List<BookCategory> = emptyList(),
    val articleFilters: Any? = null,
    val articles: Any? = null,
    val books: List<BookCategory> = emptyList(),
    val bookTotal: Int = 0,
)

/** The state of a publications list screen, as the list's view model and mappers name it. */
typealias SearchResultState = SearchResultVM
