/*
 * Reloads the hub sections on any content change, ignoring the event.
 */
package publications.hub

import content.ContentChange

class ReloadOnEvent(private val viewModel: PublicationsHubViewModel) : (ContentChange) -> Unit {
    override fun invoke(result: ContentChange) {
        viewModel.loadSections()
    }
}
