/*
 * Runs when a catalog-section load finishes and binds the section into the fragment's collections
 * title view using the fragment's subscription. It does nothing if the response has no data or the
 * content view or title view is missing.
 */
package app.collections.ui

import android.widget.TextView
import com.evsanor.kwongwah.android.R
import app.article.layout.CatalogTitleBinder
import app.ui2.Resource

class CollectionTitleLambda(private val fragment: CollectionsFragment) :
    Function1<Resource<com.evsanor.pressreader.android.core.catalog.CatalogSection>?, Unit> {

    override fun invoke(response: Resource<com.evsanor.pressreader.android.core.catalog.CatalogSection>?) {
        val section = response?.data()
        if (section != null) {
            val titleView = fragment.contentView?.findViewById<TextView>(R.id.oem_collections_title)
            if (titleView != null) {
                CatalogTitleBinder.bind(fragment.subscription, section, titleView)
            }
        }
    }
}
