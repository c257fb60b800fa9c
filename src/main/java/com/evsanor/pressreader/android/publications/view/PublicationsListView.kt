package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewlayout.ViewItem
import app.viewlayout.ViewMode
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.adapter.HubItemsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The entries of a list of publications, as a grid or a list ([setMode]); once its last entry is
 * shown it asks its [Listener] for more.
 */
class PublicationsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Listener {
        fun onLoadMore(view: PublicationsListView)
    }

    private var listener: Listener? = null

    val itemsRecycler = RecyclerView(context).apply {
        id = R.id.publications_list_items
        clipToPadding = false
    }

    private val adapter = HubItemsAdapter()

    /** The cid the list is narrowed to, and the filter's type or title it was last given with its entries. */
    var cidFilter: String = ""
        private set
    var subject: Any? = null
        private set

    init {
        itemsRecycler.adapter = adapter
        setMode(ViewMode.Grid)
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (adapter.itemCount > 0 && last >= adapter.itemCount - 1) {
                    listener?.onLoadMore(this@PublicationsListView)
                }
            }
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setItems(items: List<ViewItem>, cidFilter: String, subject: Any?) {
        this.cidFilter = cidFilter
        this.subject = subject
        adapter.setItems(items.filterIsInstance<HubItemView<*>>())
    }

    /** The entries are issues of titles (their dates are shown; a tap opens the issue). */
    fun setHaveIssues(haveIssues: Boolean) {
        adapter.haveIssues = haveIssues
    }

    fun setMode(mode: ViewMode) {
        itemsRecycler.layoutManager = if (mode == ViewMode.List) LinearLayoutManager(context) else GridLayoutManager(context, 3)
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }
}
