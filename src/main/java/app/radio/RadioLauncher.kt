package app.radio

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.dispatch.IssueItem

/** Opens the radio over [activity] for [issue]: its articles read aloud. */
object RadioLauncher {
    fun open(activity: FragmentActivity, issue: IssueItem) =
        open(activity, issue.getCid(), issue.getFormattedIssueDate("yyyyMMdd", java.util.Locale.US), issue.getServiceName())

    /** Opens the radio for the issue of [cid] on [date] (yyyyMMdd) of the service [serviceName]. */
    fun open(activity: FragmentActivity, cid: String?, date: String?, serviceName: String?) {
        val fragment = RadioFragment()
        fragment.arguments = bundleOf("issue_cid" to cid, "issue_date" to date, "issue_service_name" to serviceName)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "radio")
            .addToBackStack("radio")
            .commit()
    }
}
