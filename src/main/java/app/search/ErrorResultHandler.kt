/*
 * Replaces the holder's result with its error form, with an empty message, ignoring the value it
 * receives, and passes that result to the callback.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.ui2.Resource

class ErrorResultHandler(
    private val holder: ArticleCardHolder,
    private val callback: (Resource<List<CatalogSection>>) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        holder.result = holder.result.toError("", true)
        callback(holder.result)
    }
}
