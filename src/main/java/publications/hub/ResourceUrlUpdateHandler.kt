/*
 * On a library event, logs a subscription message under the BOOK tag, then clears the books
 * repository before reloading the view model's sections.
 */
package publications.hub

import events.LibraryEvent
import logging.Log2

class ResourceUrlUpdateHandler(private val viewModel: PublicationsHubViewModel) : (LibraryEvent) -> Unit {
    override fun invoke(event: LibraryEvent) {
        val logger = Log2.logger
        logger.tag("BOOK")
        logger.info("ResourceUrlUpdated | subscribe")

        viewModel.booksRepository.clear()
        viewModel.loadSections()
    }
}
