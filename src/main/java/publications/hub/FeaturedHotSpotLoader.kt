/*
 * Turns each hot spot result into a HotSpot through mapSuccess, stores it on the view model as
 * hotZoneResult, and then switches to the featured content flow. For each featured emission it
 * switches again to a sections flow that is given loadSections as its callback. The call to load
 * suspends for as long as the collected chain runs.
 */
package publications.hub

import branding.HotSpot
import extensions.mapSuccess
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

class FeaturedHotSpotLoader(private val viewModel: PublicationsHubViewModel) {
    // Keeps the latest hot spot result and reloads the sections whenever the featured content changes.
    suspend fun load() {
        viewModel.dalraVanUseCases.getHotSpot()
            .mapSuccess { entity ->
                HotSpot(
                    entity.id,
                    entity.name,
                    entity.description,
                    entity.imageUrl
                )
            }
            .onEach { result ->
                viewModel.hotZoneResult = result
            }
            .flatMapLatest {
                // Each flatMapLatest cancels the inner flow when a newer upstream value arrives,
                // so only the latest hot spot and featured emission drive section reloads.
                viewModel.featuredContentRepository.featuredFlow()
                    .flatMapLatest {
                        viewModel.featuredContentRepository.sectionsFlow { viewModel.loadSections() }
                    }
            }
            .collect()
    }
}
