package app.radio

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.dispatch.IssueItem

/** Opens the radio over [activity] for [issue]: its articles read aloud. */
object RadioLauncher {
    fun open(activity: FragmentActivity, issue: IssueItem) {
        val fragment = RadioFragment()
        fragment.arguments = bundleOf(
            "issue_cid" to issue.getCid(),
            "issue_date" to issue.getFormattedIssueDate("yyyyMMdd", java.util.Locale.US),
            "issue_service_name" to issue.getServiceName()
        )
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "radio")
            .addToBackStack("radio")
            .commit()
    }
}
