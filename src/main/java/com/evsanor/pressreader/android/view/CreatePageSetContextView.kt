package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The save popup's content for making a page set of an issue's pages. The pages the reader picks
 * are kept in [selectedPages]; [selectionCallback] takes each change of the pick.
 */
class CreatePageSetContextView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    /** The picked pages, by 1-based page number. */
    val selectedPages = HashSet<Int>()

    var selectionCallback: PageSelectionCallback? = null

    /** Takes a changed pick of pages into the view. */
    class PageSelectionCallback(val view: CreatePageSetContextView) {
        fun onSelectionChanged(selection: Set<Int>) {
            view.selectedPages.clear()
            view.selectedPages.addAll(selection)
        }
    }

    companion object {
        /** The scale the page previews are shown at. */
        const val DEFAULT_SCALE = 1.0f
    }
}
