/*
 * Maps a CollectionList to (cid, true) when any collection is named latest-news and to (cid,
 * false) otherwise. The cid comes from the section given at construction.
 */
package app.catalog

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.collections.CollectionsList as CollectionList

class LatestNewsMapper(private val newspaper: CatalogSection) :
    (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        return run {
            val collections = input as CollectionList
            newspaper.cid to (collections.find { it.name == LATEST_NEWS } != null)
        }
    }

    companion object {
        private const val LATEST_NEWS = "latest-news"
    }
}
