package featured

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

/** The content a service features (e.g. the documents of a hot spot). */
interface FeaturedContentRepository {

    /** The featured documents the filter selects (its hot spot, in FeaturedByHotSpot mode). */
    fun getFeaturedContent(filter: NewspaperFilter): List<FeaturedContent.FeaturedDocument>
}
