/*
 * Creates a fresh StoreSearchViewModel on each get call, querying all four providers at that
 * moment. The field names do not follow the types. storeProvider supplies the CatalogViewModel,
 * authProvider the BooksRepository, catalogProvider the AppConfiguration, and userProvider the
 * ReaderModelSource.
 */
package publications.hub;

import app.search.CatalogViewModel;

import app.ui2.ReaderModelSource;

import books.BooksRepository;

import config.AppConfiguration;

import factories.InstanceFactory;

import providers.InstanceProvider;

public final class QuadProviderFactory implements InstanceFactory {
  public final InstanceProvider<CatalogViewModel> storeProvider;

  public final InstanceProvider<BooksRepository> authProvider;

  public final InstanceProvider<AppConfiguration> catalogProvider;

  public final InstanceProvider<ReaderModelSource> userProvider;

  public QuadProviderFactory(InstanceProvider<CatalogViewModel> storeProvider,
      InstanceProvider<BooksRepository> authProvider, InstanceProvider<AppConfiguration> catalogProvider,
      InstanceProvider<ReaderModelSource> userProvider) {
    this.storeProvider = storeProvider;
    this.authProvider = authProvider;
    this.catalogProvider = catalogProvider;
    this.userProvider = userProvider;
  }

  @Override
  public final Object get() {
    // The arguments follow the constructor's parameter order, so the providers are queried in that
    // order.
    return new StoreSearchViewModel(storeProvider.get(), authProvider.get(), catalogProvider.get(), userProvider.get());
  }
}
