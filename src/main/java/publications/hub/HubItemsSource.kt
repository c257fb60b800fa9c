/*
 * Ignores the library event and returns whatever the books repository's loadItems call gives back.
 */
package publications.hub

import events.LibraryChangedEvent

class HubItemsSource(private val viewModel: PublicationsHubViewModel) : (LibraryChangedEvent) -> Any? {
    override fun invoke(event: LibraryChangedEvent): Any? {
        return viewModel.booksRepository.loadItems()
    }
}
