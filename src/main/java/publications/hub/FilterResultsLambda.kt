/*
 * Callback that merges the interests already held with a freshly received list through the filter,
 * then publishes the result as the view model's interests.
 */
package publications.hub

import app.account.books.BooksFilter
import app.ui2.Resource
import interests.Interest

class FilterResultsLambda(
    private val items: List<Interest>?,
    private val filter: BooksFilter,
    private val viewModel: SearchViewModel,
) : kotlin.jvm.functions.Function1<Any?, kotlin.Unit> {
    override fun invoke(obj: Any?) {
        val allItems = obj as List<Interest>
        val filtered = java.util.ArrayList<Interest>()
        items?.let { filtered.addAll(it) }
        filter.applyFilter(filtered, allItems)
        val target = viewModel.interests
        val msg = if (target.getValue() != null)
            // The has-more flag is true when the received list filled a page. For example, 20
            // items with a pageSize of 20 gives true, while 19 gives false. While interests holds
            // null, null is published again.
            Resource.SuccessResource(filtered as MutableList<Interest>, allItems.size >= filter.pageSize)
        else
            null
        target.setValue(msg)
    }
}
