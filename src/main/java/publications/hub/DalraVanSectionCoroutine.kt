/*
 * Fetches the DalraVan data as a flow and maps each successful CoBrandingDto to a DalraVan through
 * mapResult. Each Result is then stored on the view model on the main thread, and the view model
 * is asked to reload its sections.
 */
package publications.hub

import dalravan.DalraVan
import dto.CoBrandingDto
import flows.mapResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class DalraVanSectionCoroutine(private val viewModel: PublicationsHubViewModel) {
    suspend operator fun invoke() {
        // collectLatest cancels an emit that is still running when a newer value arrives, so a
        // stale result can be dropped.
        viewModel.dalraVanUseCases.getDalraVan()
            .mapResult { DalraVanMapper().map(it) }
            .collectLatest(DalraVanCollector(viewModel)::emit)
    }

    class DalraVanMapper {
        suspend fun map(response: CoBrandingDto) = DalraVan.from(response)
    }

    class DalraVanCollector(private val viewModel: PublicationsHubViewModel) {
        suspend fun emit(dalraVanResource: Result<DalraVan?>) {
            withContext(Dispatchers.Main) { DalraVanStateUpdate(viewModel, dalraVanResource).update() }
        }

        class DalraVanStateUpdate(private val viewModel: PublicationsHubViewModel, private val dalraVanResource: Result<DalraVan?>) {
            fun update() {
                // The result is stored before loadSections so that the reload sees the new value.
                viewModel.dalraVanResult = dalraVanResource
                viewModel.loadSections()
            }
        }
    }
}
