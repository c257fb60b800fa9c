/*
 * Creates a new PublicationsListViewModel on each get call, querying six providers at that moment.
 * authProvider supplies a BooksRepository, userProvider a ReaderModelSource, and cacheProvider a
 * CacheStore. serviceProvider supplies a ServiceRepository and catalogProvider an
 * AppConfiguration.
 */
package publications.hub;

import app.ui2.ReaderModelSource;

import books.BooksRepository;

import cache.CacheStore;

import config.AppConfiguration;

import factories.InstanceFactory;

import providers.InstanceProvider;

import services.ServiceRepository;

public final class SextupleProviderFactory implements InstanceFactory {
  public final InstanceProvider<BooksRepository> authProvider;

  public final InstanceProvider<ReaderModelSource> userProvider;

  public final InstanceProvider<CacheStore> cacheProvider;

  /**
   * Supplies app.search.SearchViewModel, not the same-named class in this package.
   */
  public final InstanceProvider<app.search.SearchViewModel> storeProvider;

  public final InstanceProvider<ServiceRepository> serviceProvider;

  public final InstanceProvider<AppConfiguration> catalogProvider;

  public SextupleProviderFactory(InstanceProvider<BooksRepository> authProvider,
      InstanceProvider<ReaderModelSource> userProvider, InstanceProvider<CacheStore> cacheProvider,
      InstanceProvider<app.search.SearchViewModel> storeProvider, InstanceProvider<ServiceRepository> serviceProvider,
      InstanceProvider<AppConfiguration> catalogProvider) {
    this.authProvider = authProvider;
    this.userProvider = userProvider;
    this.cacheProvider = cacheProvider;
    this.storeProvider = storeProvider;
    this.serviceProvider = serviceProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public final Object get() {
    // Arguments are passed, and providers queried, in the same order as the constructor's
    // parameters.
    return new PublicationsListViewModel(authProvider.get(), userProvider.get(), cacheProvider.get(), storeProvider.get(), serviceProvider.get(), catalogProvider.get());
  }
}
