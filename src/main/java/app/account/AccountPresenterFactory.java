package app.account;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.AppConfig;
import config.Settings;
import store.AccountStore;

public final class AccountPresenterFactory implements kt.d_2 {

  public final wu.a_2<Settings> userProvider;
  public final wu.a_2<AppConfig> settingsProvider;
  public final wu.a_2<ServiceManager> serviceProvider;
  public final wu.a_2<AccountStore> storeProvider;

  public AccountPresenterFactory(
      wu.a_2<Settings> settings,
      wu.a_2<AppConfig> appConfig,
      wu.a_2<ServiceManager> serviceManager,
      wu.a_2<AccountStore> accountStore) {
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
