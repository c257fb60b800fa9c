/*
 * Handles a row click by casting context and item according to type.
 */
package app.publications.ui

import listeners.CommentListener
import app.catalog2.SearchItem
import cards.SectionContinueBlock

class ItemClickListener(
    val context: Any?,
    val item: Any?,
    val type: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (type) {
            // Type 0 reports a search suggestion's name and whether it came from history; any
            // other type resumes reading at a section.
            0 -> {
                (context as SearchSuggestionsAdapter).listener?.onSuggestionSelected((item as SearchItem.NamedItem).name, item is SearchItem.HistoryItem)
            }
            else -> {
                (context as CommentListener).onContinueReading((item as SectionContinueBlock).section)
            }
        }
    }
}
