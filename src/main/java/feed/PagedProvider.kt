package feed

import com.evsanor.pressreader.android.core.Service

/**
 * Base of the search-result feeds that page through a query's results. Article cards it yields
 * are tagged with the region the results were searched in ([regionInfo]).
 */
abstract class PagedProvider(service: Service?) : BaseFeed(service) {

    /** The region a search ran in. */
    interface RegionInfo {
        fun region(): String?
    }

    /** Set while a search query runs. */
    @JvmField
    var searching: Boolean = false

    abstract val regionInfo: RegionInfo
}
