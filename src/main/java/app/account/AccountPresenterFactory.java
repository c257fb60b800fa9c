package app.account;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.AppConfig;
import config.Settings;
import store.AccountStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory {

  public final Provider<Settings> userProvider;
  public final Provider<AppConfig> settingsProvider;
  public final Provider<ServiceManager> serviceProvider;
  public final Provider<AccountStore> storeProvider;

  public AccountPresenterFactory(
      Provider<Settings> settings,
      Provider<AppConfig> appConfig,
      Provider<ServiceManager> serviceManager,
      Provider<AccountStore> accountStore) {
    userProvider = settings;
    settingsProvider = appConfig;
    serviceProvider = serviceManager;
    storeProvider = accountStore;
  }

  @Override
  public final Object get() {
    return new ServiceAuthManager(
      userProvider.get(),
      settingsProvider.get(),
      serviceProvider.get(),
      storeProvider.get()
    );
  }
}
