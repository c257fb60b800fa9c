package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.NewspapersAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import lists.RecyclerPositions
import publications.hub.PublicationDetailsViewModel
import java.util.Calendar
import java.util.Date

/**
 * A page of the publication details: the issues of the title (or its supplements or editions) in
 * a grid. A tap on an issue opens it; scrolling near the end loads the next page of issues.
 */
class PublicationDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublicationsSectionView(context, attrs) {

    private var viewModel: PublicationDetailsViewModel? = null

    init {
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val model = viewModel ?: return
                val count = recyclerView.adapter?.itemCount ?: 0
                if (haveIssues && model.hasMoreIssues() && RecyclerPositions.getLastVisiblePosition(recyclerView) >= count - gridSpanCount) {
                    model.loadMoreIssues()
                }
            }
        })
    }

    /**
     * Shows [items]: issues of the title with [haveIssues] (a tap opens that issue), else titles
     * (a tap opens their details). With [append] the items are added after those shown.
     */
    fun bind(
        items: List<HubItem.Newspaper>,
        owner: LifecycleOwner,
        viewModel: PublicationDetailsViewModel,
        haveIssues: Boolean,
        linkedService: Boolean = false,
        editionPurchase: Boolean = true,
        append: Boolean = false
    ) {
        this.viewModel = viewModel
        this.haveIssues = haveIssues
        this.linkedService = linkedService
        val views = items.map { HubItemView.Publication(it) }
        val current = itemsRecycler.adapter as? NewspapersAdapter
        if (append && current != null) {
            current.addItems(views)
            return
        }
        showNewspapers(views, "", getRecyclerState(), NewspaperFilter.Mode.All)
        if (haveIssues) {
            (itemsRecycler.adapter as NewspapersAdapter).listener = { viewModel.openIssue(it.issueDate) }
        }
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.clipToPadding = false
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    /** [edge] pixels on both sides, less the [spacing] every cell already leaves on its right. */
    fun setRecyclerHorizontalPaddings(edge: Int, spacing: Int) {
        itemsRecycler.setPadding(edge, itemsRecycler.paddingTop, edge - spacing, itemsRecycler.paddingBottom)
    }

    /** Scrolls to the issue of the day of [date], when it is shown. */
    fun jumpToDate(date: Date) {
        val adapter = itemsRecycler.adapter as? NewspapersAdapter ?: return
        val position = adapter.items.indexOfFirst {
            val issue = (it as HubItemView.Publication).item.newspaper.issueDate
            issue != null && sameDay(issue, date)
        }
        if (position >= 0) {
            itemsRecycler.scrollToPosition(position)
        }
    }

    private fun sameDay(a: Date, b: Date): Boolean {
        val first = Calendar.getInstance().apply { time = a }
        val second = Calendar.getInstance().apply { time = b }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    override fun useLinearLayout(): Boolean = false

    override val gridSpanCount: Int
        get() = 3
}
