/*
 * Shows titles found by a search, or books, as text rows under a status view. Each result of the
 * observed LiveData updates the status view through StatusViewBinder. Each result also replaces
 * the recycler's adapter with a new RowsAdapter built from that result alone. A tap writes the
 * chosen item back into the model's LiveData and opens nothing directly. bind and bindBooks share
 * the same status view and recycler, so whichever source emits last is the one shown.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widgets.StatusViewBinder
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.view.LoadingStatusView
import viewmodels.SearchViewModel

/**
 * The publications page of the search results: the titles found (downloaded ones first), one a
 * row; tapping one opens it.
 */
class SearchResultsPublicationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val loadingStatusView = LoadingStatusView(context)
    val itemsRecycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        orientation = VERTICAL
        addView(loadingStatusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(owner: LifecycleOwner, model: SearchViewModel) {
        model.publicationResults.observe(owner) { resource ->
            StatusViewBinder.bind(resource, loadingStatusView, null)
            // A null resource, data or newspapers list shows no rows.
            val titles = resource?.data?.newspapers?.data ?: emptyList()
            // Rows need no paging, so onShown does nothing. The tap reads titles from this
            // emission, keeping positions matched to the rows shown.
            itemsRecycler.adapter = SearchResultsArticlesView.RowsAdapter(titles.map { it.displayName() }, {}) { position ->
                model.openedPublication.value = PublicationsAdapter.Mode(titles[position])
            }
        }
    }

    /** As the books page: the books found, one a row; tapping one opens it (the model's selectedBook). */
    fun bindBooks(owner: LifecycleOwner, model: SearchViewModel) {
        model.books.observe(owner) { resource ->
            StatusViewBinder.bind(resource, loadingStatusView, null)
            // A null resource or data shows no rows; the tap indexes this emission's books.
            val books = resource?.data ?: emptyList()
            itemsRecycler.adapter = SearchResultsArticlesView.RowsAdapter(books.map { it.title }, {}) { position ->
                model.selectedBook.value = books[position]
            }
        }
    }
}
