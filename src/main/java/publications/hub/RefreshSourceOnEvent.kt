/*
 * On any library event, asks the books repository to refresh, without inspecting the event.
 */
package publications.hub

import events.LibraryEvent

class RefreshSourceOnEvent(private val viewModel: PublicationsHubViewModel) : (LibraryEvent) -> Unit {
    override fun invoke(event: LibraryEvent) {
        viewModel.booksRepository.refresh()
    }
}
