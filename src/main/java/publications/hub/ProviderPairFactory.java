/*
 * Builds a new publications.hub.SearchViewModel on every get call. It takes a ReaderModelSource
 * and an app.search.SearchViewModel from the two providers, fetched at that moment in that order.
 */
package publications.hub;

import app.ui2.ReaderModelSource;

import factories.InstanceFactory;

import providers.InstanceProvider;

public final class ProviderPairFactory implements InstanceFactory {
  public final InstanceProvider<ReaderModelSource> firstProvider;

  public final InstanceProvider<app.search.SearchViewModel> secondProvider;

  public ProviderPairFactory(InstanceProvider<ReaderModelSource> firstProvider,
      InstanceProvider<app.search.SearchViewModel> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public final Object get() {
    return new SearchViewModel(firstProvider.get(), secondProvider.get());
  }
}
