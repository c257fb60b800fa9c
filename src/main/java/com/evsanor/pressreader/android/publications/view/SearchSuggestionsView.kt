/*
 * A FrameLayout whose only child is a RecyclerView filling it. A suggestion adapter is set on
 * itemsRecycler from outside. SuggestionItemListener forwards row taps to listener, and each
 * forwarded call is dropped while listener is null.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The list of search suggestions (history, trending, stories) under the search field. */
class SearchSuggestionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * A picked history entry arrives with fromAutoSuggest false.
     */
    interface Listener {
        fun onSuggestionSelected(name: String, fromAutoSuggest: Boolean)
        fun onSearchCancelled()
    }

    var listener: Listener? = null

    val itemsRecycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
