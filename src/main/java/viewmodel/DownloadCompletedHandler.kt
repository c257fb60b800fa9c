package viewmodel

import events.DownloadCompletedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** An issue's download completed: the hub's download state tells its screen. */
class DownloadCompletedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<DownloadCompletedEvent> {
    override fun accept(event: DownloadCompletedEvent) = viewModel.downloadState.setValue(event)
}
