/*
 * Puts a list of search suggestions into the suggestions view's recycler; the View argument is not
 * used. The first call creates a SearchSuggestionsAdapter with a SuggestionItemListener for the
 * view. Later calls find that adapter and only replace its items, so the listener is kept.
 */
package app.search2

import android.view.View
import app.catalog2.SearchItem
import app.publications.ui.SearchSuggestionsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.view.SuggestionItemListener

class SearchSuggestionsUpdater(
    private val searchView: SearchSuggestionsView,
    private val suggestions: List<SearchItem>
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // determine whether we recreate our adapter or update with new data
        val existingAdapter = searchView.itemsRecycler.adapter as? SearchSuggestionsAdapter
        if (existingAdapter == null) {
            searchView.itemsRecycler.adapter = SearchSuggestionsAdapter(suggestions).apply {
                listener = SuggestionItemListener(searchView)
            }
        } else {
            existingAdapter.setItems(suggestions)
        }
    }

}
