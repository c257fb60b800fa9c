/*
 * A non-empty query clears the selected title; null or empty queries are ignored.
 */
package app.pager

class SearchQueryObserver(private val fragment: SearchFragment) : (String?) -> Unit {
    override fun invoke(query: String?) {
        if (query != null && query.isNotEmpty()) {
            fragment.viewModel.selectedTitle.setValue(null)
        }
    }
}
