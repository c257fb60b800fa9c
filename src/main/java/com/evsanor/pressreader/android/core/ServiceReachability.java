package com.evsanor.pressreader.android.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.catalog.ConnectionChecker;
import app.ui2.NetworkUtils;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * Whether the services can be reached. refresh() pings them through the ConnectionChecker in the
 * background; the answers combine the last ping results with the device's connectivity, and
 * subscribers hear whenever the state may have changed.
 */
public class ServiceReachability {

    /** First ping timeout; ConnectionChecker raises it for fixed servers and retries longer. */
    private static final int PING_TIMEOUT_MS = 3000;

    private final ConnectionChecker connectionChecker;
    private final ServiceManager serviceManager;

    /** Last ping result by service id; a service not pinged yet counts as reachable. */
    private final Map<Long, Boolean> pingResults = new ConcurrentHashMap<>();
    private final Subject<Boolean> changes = PublishSubject.<Boolean>create().toSerialized();

    private final List<Service> services = new ArrayList<>();
    private Service activeService;
    private Disposable pendingRefresh;

    public ServiceReachability(ConnectionChecker connectionChecker, ServiceManager serviceManager) {
        this.connectionChecker = connectionChecker;
        this.serviceManager = serviceManager;
    }

    /** The device has a network connection. */
    public boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public boolean isOffline() {
        return !isConnected();
    }

    /** The device is online and the service's last ping, if any, succeeded. */
    public boolean isReachable(Service service) {
        if (service == null || !isConnected()) {
            return false;
        }
        return !Boolean.FALSE.equals(pingResults.get(service.id));
    }

    /** The active service can be reached. */
    public boolean isReachable() {
        return isReachable(getActiveService());
    }

    public boolean isAvailable(Service service) {
        return isReachable(service);
    }

    public boolean isAvailable() {
        return isReachable();
    }

    /** The active service cannot be reached, so only what is stored on the device is at hand. */
    public boolean hasRestrictedAccess() {
        return !isReachable();
    }

    /**
     * The service given as current to setServices while the manager still holds it, otherwise the
     * manager's current service.
     */
    public Service getActiveService() {
        Service active;
        synchronized (this) {
            active = activeService;
        }
        if (active != null && serviceManager.services.contains(active)) {
            return active;
        }
        return serviceManager.getCurrentService();
    }

    /** Tracks these services from now on, with current as the active one. */
    public void setServices(List<Service> list, Service current) {
        synchronized (this) {
            services.clear();
            if (list != null) {
                services.addAll(list);
            }
            activeService = current;
        }
    }

    /** The tracked services: those given to setServices, or until then the manager's services. */
    public List<Service> getServices() {
        synchronized (this) {
            if (!services.isEmpty()) {
                return new ArrayList<>(services);
            }
        }
        return serviceManager.getServices();
    }

    public List<Service> getServices(boolean reachableOnly) {
        List<Service> all = getServices();
        if (!reachableOnly) {
            return all;
        }
        List<Service> reachable = new ArrayList<>();
        for (Service service : all) {
            if (isReachable(service)) {
                reachable.add(service);
            }
        }
        return reachable;
    }

    /** A tracked service with this name, else the manager's service with this name. */
    public Service getService(String name) {
        if (name == null) {
            return null;
        }
        for (Service service : getServices()) {
            if (name.equals(service.name)) {
                return service;
            }
        }
        return serviceManager.getService(name);
    }

    /**
     * Pings the tracked services in the background, replacing a refresh still running, and then
     * notifies subscribers. While the device is offline no result is recorded.
     */
    public synchronized void refresh() {
        if (pendingRefresh != null) {
            pendingRefresh.dispose();
        }
        final List<Service> targets = getServices();
        pendingRefresh = Completable.fromAction(() -> {
                    for (Service service : targets) {
                        if (!isConnected()) {
                            return;
                        }
                        pingResults.put(service.id, connectionChecker.checkConnection(service, PING_TIMEOUT_MS));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(this::notifyChanged, error -> Timber.e(error));
    }

    /** Sends subscribers whether the active service is reachable now. */
    public void notifyChanged() {
        changes.onNext(isReachable());
    }

    /** Calls onChange on the main thread with the reachability of the active service. */
    public Disposable subscribe(Consumer<? super Boolean> onChange) {
        return changes.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onChange, error -> Timber.e(error));
    }
}
