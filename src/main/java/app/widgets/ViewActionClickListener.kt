package app.widgets

import android.view.View
import app.pager.PublicationDetailsFragment

/** A tap on a screen's [view]: kind 1 opens a publication's more menu at that view. */
class ViewActionClickListener(private val target: Any, private val view: View, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as PublicationDetailsFragment).showMoreMenu(view)
        }
    }
}
