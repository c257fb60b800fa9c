package injection;

import app.account.DeviceAuthorizer;
import app.di.AppContainer;
import settings.StorageSettings;

/**
 * Fills the dependencies of the objects that build themselves (DeviceAuthorizer) from the app's
 * container. {@link #getInstance()} also publishes it as {@link ComponentHolder#component}.
 */
public final class Injector {

    private static Injector instance;

    private Injector() {
    }

    public static synchronized Injector getInstance() {
        if (instance == null) {
            instance = new Injector();
            ComponentHolder.component = instance;
        }
        return instance;
    }

    public void inject(DeviceAuthorizer authorizer) {
        AppContainer container = AppContainer.getInstance();
        authorizer.setServiceManager(container.getServiceManager());
        authorizer.setDeviceRegistrar(container.getEditions());
        authorizer.setAppSettings(container.getAccountManager());
        authorizer.setStorageChecker(new StorageSettings(container.getContext()));
        authorizer.setAnalytics(container.analyticsValue());
    }
}
