/*
 * Opens the contents popup from the text view fragment's drop-down toggle. First it syncs the
 * issue's selected page with the section heading the reader has scrolled into. Then it shows the
 * popup and loads the issue's contents into it.
 */
package app.flow.text

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.toc.TocPopup
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import toc.TocModel

/**
 * Selects the page of the last section up to the visible list position and shows
 * the table of contents popup beneath the drop-down toggle.
 */
class DropdownClickListener(val fragment: ArticleFlowTextViewFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentIssue = fragment.articleFlowModel.issue
        val context = ContextThemeWrapper(view.context, R.style.Theme_Pressreader)
        val visiblePosition = fragment.linearLayoutManager().findFirstVisibleItemPosition()
        // The range check drops -1 (no visible item) and any position past the adapter's end. For
        // example, with first visible position 4, items 0 to 4 are taken before filtering, and the
        // last SectionView among them gives the page.
        if (visiblePosition in 0..(fragment.feedAdapter().itemCount - 1)) {
            val section = fragment.feedAdapter().data.asSequence()
                .take(visiblePosition + 1)
                .filter(CardPredicate.Default)
                .lastOrNull { it is SectionView } as SectionView?
            val page = section?.page
            // With no section heading up to that point, the issue's selected page stays unchanged.
            if (page != null) {
                currentIssue.selectPage(page)
            }
        }
        TocPopup(context, ArticleFlowTextViewFragment.TocSelectionListener(currentIssue, fragment)).let {
            if (ScreenUtils.isLargeScreen()) {
                it.animationStyle = R.style.DropdownPopupAnimation
            }
            // The model is loaded after showAsDropDown, so the popup is already anchored when its
            // contents arrive.
            it.showAsDropDown(view)
            it.loadModel(TocModel(currentIssue))
        }
    }

}
