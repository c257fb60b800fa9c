package app.pager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the hub's sections as its toolbar takes its size: the first section [startSectionSpacing]
 * below the list's top, [sectionSpacing] between sections.
 */
class FavoriteClickListener(
    private val recyclerView: RecyclerView,
    private val startSectionSpacing: Int,
    private val sectionSpacing: Int
) : (Int, Int) -> Unit {

    private val spacing = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = sectionSpacing
        }
    }

    override fun invoke(width: Int, height: Int) {
        recyclerView.setPadding(recyclerView.paddingLeft, startSectionSpacing, recyclerView.paddingRight, recyclerView.paddingBottom)
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(spacing)
    }
}
