package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import app.actions.ActionItemAdapter
import app.articledetails.CreatePageSetListener
import app.menu.ActionItem
import article.media.Issue
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import pages.PageSet

/**
 * The save popup's content for making a page set of an issue's pages. The pages the reader picks
 * are kept in [selectedPages]; [selectionCallback] takes each change of the pick.
 */
class CreatePageSetContextView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    /** The picked pages, by 1-based page number. */
    val selectedPages = HashSet<Int>()

    var selectionCallback: PageSelectionCallback? = null

    /**
     * The article popup's content when page sets can be made: its [actions] and a button that
     * saves the picked pages (at first [page] of [issue], or those of [pageSet]) through
     * [listener]. [showCollections] says whether the save offers collections.
     */
    constructor(context: Context, actions: List<ActionItem>, issue: Issue?, page: Int, pageSet: PageSet?,
                listener: CreatePageSetListener, service: Service, showCollections: Boolean) : this(context, null) {
        if (pageSet != null) selectedPages.addAll(pageSet.entries) else selectedPages.add(page)
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val list = ListView(context)
        list.adapter = ActionItemAdapter(context, actions)
        column.addView(list, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val save = Button(context)
        save.setText(R.string.save_to_collection)
        save.setOnClickListener { listener.onPagesSelected(HashSet(selectedPages)) }
        column.addView(save)
        addView(column)
    }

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
