/*
 * Inflates the filter panel layout into itself and shows a MyLibraryFilterAdapter, whose request
 * callback wraps this view, in the layout's recycler view as a vertical list.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import app.bookstore.RequestCallback

class DownloadedFilterPanelView(
        context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Created in init and set as the recycler view's adapter, so setIsPopup reaches this same
     * instance through the recycler view.
     */
    var adapter: MyLibraryFilterAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.my_library_filter_panel_view, this)

        adapter = MyLibraryFilterAdapter(context).apply {
            requestCallback = RequestCallback(this@DownloadedFilterPanelView)
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DownloadedFilterPanelView.adapter
        }
    }

    /**
     * Reads the adapter back from the recycler view; the cast throws if a different adapter type
     * has been set there.
     */
    fun setIsPopup(isPopup: Boolean) {
        (findViewById<RecyclerView>(R.id.recycler_view).adapter as MyLibraryFilterAdapter).isPopup = isPopup
    }

    companion object {
        const val DEFAULT_FILTER_STATE = 0
    }
}
