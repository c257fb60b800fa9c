/*
 * Creates a fresh PublicationDetailsViewModel on every get call from five providers, each queried
 * at the moment of the call. appProvider supplies a BundleCatalogController, userProvider a
 * ReaderModelSource, and catalogProvider an AppConfiguration. subscriptionProvider supplies a
 * SubscriptionSource and coreProvider a ServiceManager.
 */
package publications.hub;

import app.bundles.BundleCatalogController;

import app.ui2.ReaderModelSource;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.AppConfiguration;

import factories.InstanceFactory;

import providers.InstanceProvider;

import subscription.SubscriptionSource;

public final class QuintupleProviderFactory implements InstanceFactory {
  public final InstanceProvider<BundleCatalogController> appProvider;

  public final InstanceProvider<ReaderModelSource> userProvider;

  public final InstanceProvider<AppConfiguration> catalogProvider;

  public final InstanceProvider<SubscriptionSource> subscriptionProvider;

  public final InstanceProvider<ServiceManager> coreProvider;

  public QuintupleProviderFactory(InstanceProvider<BundleCatalogController> appProvider,
      InstanceProvider<ReaderModelSource> userProvider, InstanceProvider<AppConfiguration> catalogProvider,
      InstanceProvider<SubscriptionSource> subscriptionProvider, InstanceProvider<ServiceManager> coreProvider) {
    this.appProvider = appProvider;
    this.userProvider = userProvider;
    this.catalogProvider = catalogProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    // Providers are queried left to right in constructor order, which is also the order of the
    // view model's parameters. Reordering the fields or arguments changes which object reaches
    // which parameter only where the types happen to allow it.
    return new PublicationDetailsViewModel(appProvider.get(), userProvider.get(), catalogProvider.get(), subscriptionProvider.get(), coreProvider.get());
  }
}
