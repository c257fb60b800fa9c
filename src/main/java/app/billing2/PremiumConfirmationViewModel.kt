package app.billing2

import androidx.lifecycle.ViewModel
import app.extensions.PublicationSchedule
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * State of the premium confirmation screen, filled from the fragment's arguments.
 */
class PremiumConfirmationViewModel : ViewModel() {
    var newspaperInfo: NewspaperInfo? = null
    var issueSchedule: PublicationSchedule? = null
    var skipDownload: Boolean = true
    var showCancelationWarning: Boolean = false
    /** The issue was opened from this confirmation (proceed ran). */
    var isCompleted: Boolean = false

    /** The issue can be opened when one is named and its download is not skipped. */
    fun canOpenIssue(): Boolean = newspaperInfo != null && !skipDownload

    /** The same as [canOpenIssue]. */
    fun canProceed(): Boolean = canOpenIssue()
}
