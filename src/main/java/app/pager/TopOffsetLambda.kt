/*
 * Called with the laid-out toolbar, this reads the start section spacing in pixels and sets it as
 * the list's top offset.
 */
package app.pager

import android.view.View
import com.evsanor.kwongwah.android.R

class TopOffsetLambda(private val fragment: PublicationsListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val view1 = view
        val topOffsetPx = view1.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        // Nothing happens if the list view has already been cleared.
        fragment.listView?.setTopOffset(topOffsetPx)
    }
}
