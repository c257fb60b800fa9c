/*
 * Grid form of DownloadedView. setupLayout, called from the base init, inflates the expanded
 * layout, reads columnCount from an integer resource and installs a GridLayoutManager with keyline
 * spacing. bindModel sets padding, attaches a DownloadedAdapter and asks the model for items sized
 * to one column. The results, observed on the main thread, switch between the placeholder and the
 * grid.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import decorations.GridItemDecoration
import app.catalog3.VmModel
import schedulers.AndroidSchedulers

class DownloadedExpandedView(
    context: Context, attrs: AttributeSet?
) : DownloadedView(context, attrs) {
    var columnCount = 0

    override fun bindModel(model: VmModel) {
        val size = ScreenUtils.getRealDisplaySize(context)
        val isLarge = ScreenUtils.isLargeScreen()
        val density = ScreenUtils.density

        // Large screens use a wider left inset and a smaller top one. That is 40dp and 12dp
        // against 20dp and 20dp, so at density 2.0 it gives 80 and 24 px on large screens and 40
        // and 40 px otherwise.
        val thumbnailLeftPadding = ((if (isLarge) 40 else 20) * density).toInt()
        val paddingTop = ((if (isLarge) 12 else 20) * density).toInt()

        val adapter = DownloadedView.DownloadedAdapter(model, subscription)
        // Stable ids come from getItemId, which hashes each item's id.
        adapter.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            setPadding(thumbnailLeftPadding, paddingTop, 0, 0)
            // With clipToPadding off, items stay drawn while they scroll through the padded area.
            clipToPadding = false
            setAdapter(adapter)
        }

        // Per-item width: the display width minus the fixed side navigation bar width, divided by
        // columnCount, then minus one keyline and the left inset.
        val widthLimit: Int =
            ((size.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount.toFloat()).toInt() -
                    (resources.getDimension(R.dimen.keyline_1)).toInt() -
                    thumbnailLeftPadding

        subscription.add(
            model.loadItems(widthLimit, size.x, size.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    if (items.isEmpty()) {
                        // An empty result leaves the adapter's previous items in place and shows
                        // only the placeholder.
                        findViewById<View>(R.id.downloads_placeholder).isVisible = true
                        findViewById<RecyclerView>(R.id.downloads_recycler_view).isVisible = false
                    } else {
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        findViewById<View>(R.id.downloads_placeholder).isVisible = false
                        findViewById<RecyclerView>(R.id.downloads_recycler_view).isVisible = true
                    }
                }
        )
    }

    override fun setupLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        val typedValue = TypedValue()
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        // getValue with resolveRefs set to true follows resource references. data holds the
        // resolved integer.
        columnCount = typedValue.data

        val layoutManager = GridLayoutManager(context, columnCount)
        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            addItemDecoration(GridItemDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }
    }
}
