package featured

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

/**
 * The documents featured by the hot spot the device is in. Hot spots are found by the device's
 * location and a hot-spot service the app cannot reach here, so no document is featured.
 */
object HotSpotFeaturedContent : FeaturedContentRepository {
    override fun getFeaturedContent(filter: NewspaperFilter): List<FeaturedContent.FeaturedDocument> = emptyList()
}
