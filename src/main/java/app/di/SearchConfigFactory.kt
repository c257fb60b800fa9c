/*
 * Builds a SearchViewModel whose second flag is true exactly when the app configuration has the
 * catalog disabled.
 */
package app.di

import featured.FeaturedContentRepository
import injection.InstanceFactory
import providers.InstanceProvider
import app.search.SearchViewModel

class SearchConfigFactory(
  val module: SearchModule,
  val featuredContentRepositoryProvider: InstanceProvider<FeaturedContentRepository>
) : InstanceFactory {
  override fun `get`(): SearchViewModel {
    val featuredContentRepository = featuredContentRepositoryProvider.get()
    // Reads the configuration through the app container, so the container must already exist, or
    // getInstance throws.
    val enabled = AppContainer.getInstance()!!.getAppConfiguration().catalog.isEnabled
    return SearchViewModel(true, !enabled, featuredContentRepository, 14)
  }
}
