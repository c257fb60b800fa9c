/*
 * Routes a click, chosen by func. Value 0 posts a More action. Value 1 switches search to
 * publications and reloads. Value 2 shows the scroll and zoom controls of an article. Any other
 * value refreshes the UI and moves a SeekBar relative to the stored page index.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.widget.SeekBar
import catalog.SearchFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.di.AppContainer
import searchstate.SearchMode
import toolbar.ToolbarEvent.ToolbarButton
import ui.UI

class PageProgressClickListener(val instance: Any, val func: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(func){
            0 -> (instance as NewspaperViewNavigationPanel).postAction(ToolbarButton.More)
            1 -> (instance as SearchFragment).viewModel.run {
                searchMode.setValue(SearchMode.PublicationsSearch)
                reload()
            }
            2 -> (instance as ArticleDetailsView).run {
                // Because && binds tighter than ||, this reads as (scrollable and scrolled down)
                // or zoomed; zoom alone is enough.
                if (isScrollable() && isScrolledDown() || isZoomed()) {
                    showScrollAndZoomUi()
                }
            }
            else -> (instance as SeekBar).run {
                UI.refresh()
                // Integer division puts the midpoint at (max+1)/2; with max 9 and pageIndex 2,
                // progress becomes 5 + 2 = 7.
                progress = (max + 1) / 2 + AppContainer.getInstance().settings.pageIndex
            }
        }
    }
}
