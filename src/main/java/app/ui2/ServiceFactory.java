/*
 * Builds a new ServiceReachability on every get() from the connection checker and service manager
 * providers, resolved in that order. Whether those instances are shared is decided by the
 * providers.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.catalog.ConnectionChecker;
import app.factory.InstanceFactory;
import app.provider.InstanceProvider;

public final class ServiceFactory implements InstanceFactory {

    public final InstanceProvider<ConnectionChecker> connectionChecker;
    public final InstanceProvider<ServiceManager> serviceManager;

    public ServiceFactory(InstanceProvider<ConnectionChecker> connectionChecker,
                          InstanceProvider<ServiceManager> serviceManager) {
        this.connectionChecker = connectionChecker;
        this.serviceManager = serviceManager;
    }


    @Override
    public Object get() {
        return new ServiceReachability(this.connectionChecker.get(), this.serviceManager.get());
    }
}
