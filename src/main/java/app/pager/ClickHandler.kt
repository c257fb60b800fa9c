/*
 * Click listener that dispatches on its kind code: kind 0 opens publication editing on a
 * PublicationsHubFragment; any other kind refreshes an OrderFragment.
 */
package app.pager

import android.view.View
import base.BaseFragment
import com.evsanor.pressreader.android.ui.OrderFragment

class ClickHandler(private val target: BaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The target is cast to the type matching its kind, so each kind must be paired with
            // that fragment type.
            KIND_PUBLICATIONS_HUB -> (target as PublicationsHubFragment).showEditPublications()
            else -> (target as OrderFragment).refresh(0)
        }
    }

    private companion object {
        const val KIND_PUBLICATIONS_HUB = 0
    }
}
