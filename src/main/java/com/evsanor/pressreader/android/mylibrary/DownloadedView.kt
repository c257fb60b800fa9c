/*
 * Inflates the expanded downloads layout and sets up its recycler view as a grid. The column count
 * comes from an integer resource, and a grid item decoration sized from a dimension resource
 * spaces the items. setMode switches the layout manager between that grid and a vertical list, and
 * does nothing until init has found the recycler view.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import decoration.GridItemDecoration
import app.viewlayout.ViewMode

open class DownloadedView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var recyclerView: RecyclerView? = null

    /**
     * Read once in init and reused by setMode, so switching back to grid keeps the same number of
     * columns.
     */
    var columnCount: Int = 0
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.my_library_view_expanded, this)

        // With resolveRefs true, data holds the resource's integer value; for example, 3 gives a
        // three-column grid.
        val value = TypedValue()
        resources.getValue(R.integer.download_expanded_view_cols, value, true)
        columnCount = value.data

        val layoutManager = GridLayoutManager(context, columnCount)

        findViewById<View>(R.id.downloads_placeholder)
        recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            if (this != null) {
                this.layoutManager = layoutManager
                // Spacing is the keyline dimension in pixels, truncated to an integer.
                addItemDecoration(GridItemDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
            }
        }

        findViewById<ProgressBar>(com.facebook.login.R.id.progress_bar)
    }

    /**
     * Modes other than Grid and List leave the current layout manager in place.
     */
    private fun setMode(mode: ViewMode) {
        val recyclerView = this.recyclerView ?: return

        if (mode == ViewMode.Grid) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, columnCount)
        } else if (mode == ViewMode.List) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }
}
