/*
 * When given a non-null title, binds it with the catalog's publication into the text view. A null
 * title leaves the view unchanged.
 */
package app.article.layout

import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.CatalogSection

class TitleTextLambda(
    private val catalog: CatalogSection,
    private val view: TextView
) : Function1<String?, kotlin.Unit> {
    override fun invoke(title: String?) {
        if (title != null) {
            ArticleListenerIds.bindTitle(catalog.publication, title,  view)
        }
    }
}
