/*
 * Dagger factory whose get() builds a new ServiceAuthManager from four injected providers, read in
 * the order Settings, DeviceConfig, ServiceManager, SessionManager.
 */
package app.account;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.DeviceConfig;
import config.Settings;
import session.SessionManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory {

  /**
   * Each provider is stored here and read only in get(), so no dependency is resolved when the
   * factory is built.
   */
  public final Provider<Settings> userProvider;
  public final Provider<DeviceConfig> settingsProvider;
  public final Provider<ServiceManager> serviceProvider;
  public final Provider<SessionManager> storeProvider;

  public AccountPresenterFactory(
      Provider<Settings> settings,
      Provider<DeviceConfig> appConfig,
      Provider<ServiceManager> serviceManager,
      Provider<SessionManager> accountStore) {
    userProvider = settings;
    settingsProvider = appConfig;
    serviceProvider = serviceManager;
    storeProvider = accountStore;
  }

  @Override
  public final Object get() {
    // Each get() call asks every provider again, so each call returns a separate
    // ServiceAuthManager.
    return new ServiceAuthManager(
      userProvider.get(),
      settingsProvider.get(),
      serviceProvider.get(),
      storeProvider.get()
    );
  }
}
