/*
 * Builds a CatalogViewModel from the publications search view model and a new SearchViewModel over
 * the featured content repository. Both providers are resolved on each get call.
 */
package app.di

import featured.FeaturedContentRepository
import injection.InstanceFactory
import providers.InstanceProvider
import app.search.CatalogViewModel
import app.search.PublicationsSearchViewModel
import app.search.SearchViewModel

class SearchRepositoryFactory(
  val module: SearchModule,
  val publicationsOnlineSearchRepositoryProvider: InstanceProvider<PublicationsSearchViewModel>,
  val featuredContentRepositoryProvider: InstanceProvider<FeaturedContentRepository>
) : InstanceFactory {

  override fun `get`(): CatalogViewModel {
    val publicationsOnlineSearchRepository = publicationsOnlineSearchRepositoryProvider.get()
    val featuredContentRepository = featuredContentRepositoryProvider.get()
    // Unlike SearchConfigFactory, both flags here are fixed at false, and neither the container
    // nor the configuration is consulted.
    return CatalogViewModel(
        publicationsOnlineSearchRepository,
        SearchViewModel(false, false, featuredContentRepository, 31)
    )
  }
}
