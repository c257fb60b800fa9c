/*
 * Callable that fetches the service list by calling the manager's requestServices with a null
 * first argument and the token of the manager's current session.
 */
package app.account;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final ServiceAuthManager manager;

    @Override
    public final Object call() {
        ServiceAuthManager manager = this.manager;
        return manager.requestServices(null, manager.session.token);
    }

    public ServiceCallable(ServiceAuthManager serviceAuthManager) {
        this.manager = serviceAuthManager;
    }
}
