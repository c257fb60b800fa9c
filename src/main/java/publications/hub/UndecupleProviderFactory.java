/*
 * Creates a new PublicationsHubViewModel on each get call from eleven providers, all queried in
 * order at that moment, so nothing is cached between calls. The field names do not follow the
 * types they supply. authProvider gives a BooksRepository, catalogProvider an AppConfiguration,
 * userProvider a ReaderModelSource, and homeProvider a WidgetsSource.
 */
package publications.hub;

import app.search.BrazeCardsStore;

import app.ui2.ReaderModelSource;

import books.BooksRepository;

import cache.CacheStore;

import com.evsanor.pressreader.android.deeplinking.DeepLinkSource;

import config.AppConfiguration;

import factories.InstanceFactory;

import home.WidgetsSource;

import lookup.SearchSource;

import providers.InstanceProvider;

import services.ServiceRepository;

import subscription.SubscriptionSource;

import trial.TrialFeed;

public final class UndecupleProviderFactory implements InstanceFactory {
  public final InstanceProvider<AppConfiguration> catalogProvider;

  public final InstanceProvider<BooksRepository> authProvider;

  public final InstanceProvider<ReaderModelSource> userProvider;

  public final InstanceProvider<WidgetsSource> homeProvider;

  /**
   * Supplies the BrazeCardsStore, which is the fifth view model argument.
   */
  public final InstanceProvider<BrazeCardsStore> settingsProvider;

  public final InstanceProvider<DeepLinkSource> deeplinkProvider;

  public final InstanceProvider<SubscriptionSource> subscriptionProvider;

  /**
   * Supplies the SearchSource, which is the eighth view model argument.
   */
  public final InstanceProvider<SearchSource> searchProvider;

  /**
   * Supplies the TrialFeed, which is the ninth view model argument.
   */
  public final InstanceProvider<TrialFeed> feedProvider;

  public final InstanceProvider<CacheStore> cacheProvider;

  public final InstanceProvider<ServiceRepository> serviceProvider;

  public UndecupleProviderFactory(InstanceProvider<AppConfiguration> catalogProvider,
      InstanceProvider<BooksRepository> authProvider, InstanceProvider<ReaderModelSource> userProvider,
      InstanceProvider<WidgetsSource> homeProvider, InstanceProvider<BrazeCardsStore> settingsProvider,
      InstanceProvider<DeepLinkSource> deeplinkProvider,
      InstanceProvider<SubscriptionSource> subscriptionProvider,
      InstanceProvider<SearchSource> searchProvider, InstanceProvider<TrialFeed> feedProvider,
      InstanceProvider<CacheStore> cacheProvider, InstanceProvider<ServiceRepository> serviceProvider) {
    this.catalogProvider = catalogProvider;
    this.authProvider = authProvider;
    this.userProvider = userProvider;
    this.homeProvider = homeProvider;
    this.settingsProvider = settingsProvider;
    this.deeplinkProvider = deeplinkProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.searchProvider = searchProvider;
    this.feedProvider = feedProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public final Object get() {
    // The argument order matches the constructor's parameter order exactly. Because every provider
    // is typed, a swapped argument would fail to compile unless two positions share a type.
    return new PublicationsHubViewModel(catalogProvider.get(), authProvider.get(), userProvider.get(), homeProvider.get(), settingsProvider.get(), deeplinkProvider.get(), subscriptionProvider.get(), searchProvider.get(), feedProvider.get(), cacheProvider.get(), serviceProvider.get());
  }
}
