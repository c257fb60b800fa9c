package app.profile

import android.view.View
import app.pager.PublicationDetailsFragment
import moremenu.PublicationMenuPopup

/** A tap that acts on a screen: kind 2 opens a publication's issue calendar from its details. */
class FragmentActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> (target as PublicationDetailsFragment).run {
                viewModel.moreMenuState?.let { PublicationMenuPopup.openIssueCalendar(dialogRouter, it) }
            }
        }
    }
}
