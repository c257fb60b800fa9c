package favorites

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The favourite (followed) titles, as (service, cid) pairs, for the reader's panels. [load] reads
 * them from the catalog; [set] records a change made in the reader.
 */
class ValueMapper {
    private val favorites = HashSet<Pair<Service?, String?>>()

    /** True once [load] has read the catalog. */
    @Volatile
    var isLoaded = false
        private set

    /** Reads the catalog's favourite titles, replacing what was held. */
    fun load(catalog: CatalogManager) {
        val filter = NewspaperFilter()
        filter.mode = NewspaperFilter.Mode.Favorites
        val sections = catalog.loadSections(filter)
        synchronized(favorites) {
            favorites.clear()
            for (section in sections) {
                if (section.services.isEmpty()) {
                    favorites.add(Pair(null, section.cid))
                }
                for (service in section.services) {
                    favorites.add(Pair(service, section.cid))
                }
            }
        }
        isLoaded = true
    }

    fun set(service: Service?, cid: String?, favorite: Boolean) {
        synchronized(favorites) {
            if (favorite) favorites.add(Pair(service, cid)) else favorites.remove(Pair(service, cid))
        }
    }

    fun contains(entry: Pair<Service?, String?>): Boolean = synchronized(favorites) { favorites.contains(entry) }

    /** Forgets every held title. */
    fun dispose() {
        synchronized(favorites) { favorites.clear() }
        isLoaded = false
    }
}
