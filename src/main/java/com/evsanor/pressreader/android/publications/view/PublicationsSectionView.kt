/*
 * A FrameLayout that inflates a layout holding one RecyclerView and shows hub items in it through
 * a NewspaperListAdapter, as a horizontal row or as a grid depending on useLinearLayout(). The
 * init block picks the layout manager, spacing decoration and scroll handler. showNewspapers then
 * sizes the cells, builds the adapter from this view's flags and shared subscription, and restores
 * a saved layout state. Subclasses change the look by overriding the open sizing and layout
 * members.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.ui.NewspaperListAdapter
import app.search2.ItemsScrollHandler
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.publications.model.HubItemView
import decorations.GridItemDecoration
import decorations.LinearItemDecoration
import lists.RecyclerPositions
import subscriptions.CompositeDisposable

/**
 * The open members getLayoutId, useLinearLayout, cellSpacing, gridSpanCount and gridEdgePadding
 * are called from init, before any subclass properties are initialized, so overrides must not
 * depend on subclass state.
 */
open class PublicationsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    lateinit var itemsRecycler: RecyclerView

    var idObject: Any? = null

    /**
     * These flags are copied into each adapter when createLoader builds it, so changing them later
     * does not reach an adapter that is already shown.
     */
    var haveIssues: Boolean = false

    var linkedService: Boolean = false

    /**
     * One container is handed to every adapter this view creates, and clearSubscriptions empties
     * it.
     */
    val subscription = CompositeDisposable()

    var scrollListener: ScrollListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(getLayoutId(), this)

        view?.apply {
            itemsRecycler = findViewById<RecyclerView>(R.id.publications_carousel_items_view)

            if (useLinearLayout()) {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(LinearItemDecoration(cellSpacing))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, gridSpanCount)
                itemsRecycler.addItemDecoration(GridItemDecoration(cellSpacing))
                val padding = gridEdgePadding
                // This reads the dimension directly, so an override of the cellSpacing property
                // does not change this padding.
                val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                // The right padding is reduced by the spacing: with padding 16 and spacing 4, the
                // left is 16 and the right is 12.
                itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - cellSpacing, itemsRecycler.paddingBottom)
            }
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(ItemsScrollHandler(this@PublicationsSectionView))
        }
    }

    open fun recalculatePageSize(width: Int, height: Int): Point {
        //for large screen device: return width & height
        if (ScreenUtils.isLargeScreen()) {
            return Point(width, height)
        }

        //for phone return small page size
        val screenSize = ScreenUtils.getRealDisplaySize(context)
        val marginLandscape = 4
        // On phones the width is capped at half the shorter screen side minus four spacings, e.g.
        // (1080 - 4*10)/2 = 520, so a requested 600 becomes 520.
        val w = Math.min(width, (Math.min(screenSize.x, screenSize.y) - cellSpacing * marginLandscape) / 2)
        // The height is scaled by the same ratio, so 600x900 becomes 520x780; a width of 0 would
        // divide by zero.
        val h = height * w / width
        return Point(w, h)
    }

    open fun showNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        val loader = createLoader(baseUrl, recalculatePageSize(getItemWidth(), cellHeight), mode)
        loader.setItems(newspapers)

        itemsRecycler.adapter = loader

        // The saved state is restored after the new adapter is set, so the layout manager applies
        // it to the new items.
        itemsRecycler.layoutManager?.apply {
            onRestoreInstanceState(state)
        }
    }

    open fun createLoader(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): NewspaperListAdapter {
        with(NewspaperListAdapter(baseUrl, pageSize, useLinearLayout(), subscription, mode)) {
            this.haveIssues = this@PublicationsSectionView.haveIssues
            linkedService = this@PublicationsSectionView.linkedService
            return this
        }
    }

    open fun getItemWidth(): Int {
        val adjustWidth = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        val orgItemWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width);

        if (adjustWidth && ScreenUtils.isLargeScreen()) {
            val w = ScreenUtils.getRealScreenWidth(context)
            val bar = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val itemW = orgItemWidth + cellSpacing
            // widen or narrow the cell depending on the space left after the last full cell
            val restW = (w - bar) % itemW
            return when {
                restW > itemW * 0.95 -> (orgItemWidth * 1.05).toInt()
                restW < itemW * 0.2 -> (orgItemWidth * 0.9).toInt()
                else -> orgItemWidth
            }
        }
        return orgItemWidth
    }

    fun showAllNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?) {
        showNewspapers(newspapers, baseUrl, state, NewspaperFilter.Mode.All)
    }

    fun clearSubscriptions() {
        subscription.clear()
    }

    open val cellSpacing: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    open val cellHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    open val gridEdgePadding: Int
        get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    open fun getLayoutId() = R.layout.publications_carousel_view

    open fun useLinearLayout(): Boolean {
        return true
    }

    open val gridSpanCount: Int
        get() = 2

    fun notifyIfNearStart(recycler: RecyclerView) {
        val firstVisible = RecyclerPositions.getFirstVisiblePosition(recycler)
        // Only the first five positions, 0 to 4, count as near the start, so negative values never
        // trigger the listener.
        if (firstVisible in 0..4) {
            scrollListener?.onNearStart()
        }
    }

    fun getRecyclerState(): Parcelable? {
        // This returns null when no layout manager is set. The result can be passed back as the
        // state argument of showNewspapers.
        return itemsRecycler.layoutManager?.onSaveInstanceState()
    }

    interface ScrollListener {
        fun onNearStart()
    }
}
