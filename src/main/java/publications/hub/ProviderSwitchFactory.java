/*
 * Creates one view model per get call, chosen by kind. A kind of 0 wraps the provider's value in a
 * HubConfigModel as an AppConfiguration, and any other kind wraps it in a TrialViewModel as a
 * TrialRepository. The provider must supply the type that matches kind.
 */
package publications.hub;

import config.AppConfiguration;

import factories.InstanceFactory;

import providers.InstanceProvider;

import trial.TrialRepository;

import trialview.TrialViewModel;

public final class ProviderSwitchFactory implements InstanceFactory {
  public final int kind;
  public final InstanceProvider provider;

  public ProviderSwitchFactory(InstanceProvider provider, int kind) {
    this.kind = kind;
    this.provider = provider;
  }
  @Override
  public final Object get() {
    switch (kind) {
      case 0:
      return new HubConfigModel((AppConfiguration) provider.get());
      default:
      return new TrialViewModel((TrialRepository) provider.get());
    }
  }
}
