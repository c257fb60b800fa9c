/*
 * Source that exposes filter options as LiveData. It bundles categories, countries and languages
 * with optional regions and top level filters into one FilterData value.
 */
package publications.hub

import androidx.lifecycle.LiveData
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.viewlayout.TopLevelFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

interface FilterSource : Source {
    val filterData: LiveData<FilterData>

    data class FilterData(
        val categories: List<Category>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<TopLevelFilter>?,
    )
}
