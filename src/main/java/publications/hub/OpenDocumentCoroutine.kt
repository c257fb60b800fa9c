/*
 * Fetches featured content for a document id as a flow. For each successful item emitted, it sends
 * an OpenDocument action to the hub view model through a nested result handler.
 */
package publications.hub

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import kotlinx.coroutines.flow.collectLatest

class OpenDocumentCoroutine(
    val viewModel: PublicationsHubViewModel,
    val documentId: Int,
) {
    /**
     * Suspends until the flow returned by fetch completes.
     */
    suspend fun run() {
        val result = viewModel.featuredContentRepository.fetch(documentId)
        val resultCoroutine = OpenDocumentResultCoroutine(viewModel)
        // collectLatest cancels the handling of an earlier result if a newer one arrives before
        // that handling finishes.
        result.collectLatest { resultCoroutine.run(it) }
    }

    class OpenDocumentResultCoroutine(private val viewModel: PublicationsHubViewModel) {
        // Failed results are ignored
        suspend fun run(result: Result<FeaturedContent.Item>) {
            val item = result.getOrNull()
            if (item != null) {
                viewModel.sendAction(PublicationsHubViewModel.HubAction.OpenDocument(item))
            }
        }
    }
}
