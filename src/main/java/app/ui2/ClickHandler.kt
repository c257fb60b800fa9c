/*
 * Turns clicks into one of three actions, chosen by the type fixed at construction; owner is cast
 * to whatever that action needs, so a mismatched owner and type throw ClassCastException on click.
 */
package app.ui2

import android.view.View
import app.popup2.showAlertDialog
import translation.TranslationDisclaimerFragment
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment

class ClickHandler(
    private val owner: Any,
    private val type: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> (owner as UpdateManager).appUpdateManager.completeUpdate()
            // Type 1, ArticleFlowTextViewFragment's click, comes back with that fragment (out of the build, README).
            2 -> KymWebViewerFragment.onViewClicked(owner as KymWebViewerFragment, view)
            else -> {
                // Every type other than 0 and 2 ends here, and both strings come from the
                // fragment's resources before the alert is shown.
                val fragment = owner as TranslationDisclaimerFragment
                val title = fragment.getString(R.string.translation_disclaimer_title)
                val message = fragment.getString(R.string.translation_disclaimer)
                fragment.showAlertDialog(title, message)
            }
        }
    }
}
