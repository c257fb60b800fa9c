package app.pager

import events.DownloadCompletedEvent

/** An issue's download completed: the hub's rows are bound again (they show what is downloaded). */
class DownloadSession(private val fragment: PublicationsHubFragment) : (DownloadCompletedEvent?) -> Unit {
    override fun invoke(event: DownloadCompletedEvent?) {
        if (event != null) fragment.sectionsAdapter?.notifyDataSetChanged()
    }
}
