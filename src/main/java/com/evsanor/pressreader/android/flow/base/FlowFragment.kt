package com.evsanor.pressreader.android.flow.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import popups.ListPopup

/**
 * The base of the article-flow screens: a list with a filter panel and a sort menu. Each screen
 * supplies its views, its view model and how a filter is applied.
 */
abstract class FlowFragment : Fragment() {

    /** The sort menu while it is shown, or the last one shown. */
    var sortPopup: ListPopup? = null

    /** The panel that holds the filter controls. */
    abstract fun filterPanel(): View

    abstract fun flowViewModel(): FlowViewModel

    /** Shows the list filtered by [filter]; null shows it unfiltered. */
    abstract fun applyFilter(filter: Any?)

    /** The options of the sort menu. */
    abstract fun sortOptions(): List<Any>

    /** The button the sort menu is anchored to. */
    abstract fun sortButton(): View

    /** The state a flow screen keeps across configuration changes. */
    interface FlowViewModel {
        val filter: FilterValue
    }

    /** The current filter, and the criteria it was built from. */
    class FilterValue : MutableLiveData<Any?>() {
        val criteria = LinkedHashSet<Any>()

        /** Drops all criteria; the filter value itself is left for the caller to reset. */
        fun clear() {
            criteria.clear()
        }
    }
}
