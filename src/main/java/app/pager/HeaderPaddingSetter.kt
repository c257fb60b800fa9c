/*
 * When invoked with a view, sets the recycler view's top padding to topPadding while keeping its
 * other paddings. It also adds a grid decoration built from nextPageThreshold that skips
 * publications header views.
 */
package app.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.GridItemDecoration
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView

class HeaderPaddingSetter(
    private val recyclerView: RecyclerView,
    private val topPadding: Int,
    private val nextPageThreshold: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            topPadding,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
        recyclerView.addItemDecoration(
            GridItemDecoration(nextPageThreshold).apply {
                excludedViewTypes = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
            }
        )
    }
}
