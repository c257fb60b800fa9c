package com.evsanor.pressreader.android.publications.view

import app.publications.ui.SearchSuggestionsAdapter

/**
 * A suggestion row's taps, handed to the suggestions view's listener: a picked history entry is
 * not an automatic suggestion; clearing the history cancels the suggestions.
 */
class SuggestionItemListener(private val view: SearchSuggestionsView) : SearchSuggestionsAdapter.SuggestionListener {
    override fun onSuggestionSelected(query: String, fromHistory: Boolean) {
        view.listener?.onSuggestionSelected(query, !fromHistory)
    }

    override fun onClearHistory() {
        view.listener?.onSearchCancelled()
    }
}
