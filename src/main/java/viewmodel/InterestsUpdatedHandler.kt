package viewmodel

import interests.InterestsUpdatedEvent
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

/** The reader's interests changed: the hub reads its sections again. */
class InterestsUpdatedHandler(private val viewModel: PublicationsHubViewModel) : Consumer<InterestsUpdatedEvent> {
    override fun accept(event: InterestsUpdatedEvent) = viewModel.loadSections()
}
