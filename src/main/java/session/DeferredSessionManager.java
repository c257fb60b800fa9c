package session;

import androidx.annotation.NonNull;

import binding.DelegateBinder;

import deferred.DeferredProvider;

import java.util.concurrent.atomic.AtomicReference;

import registry.ListenerRegistry;

import sessiondata.OpenCallback;

import logging.Log2.Logger;

/**
 * Forwards session calls to a manager that becomes available later.
 * Until then queries fall back to a no-op session and open requests are queued on the provider.
 */
public final class DeferredSessionManager implements SessionManager {

    /**
     * Shared placeholder returned by openSession until a real manager is set.
     */
    public static final NoOpSession NO_OP = new NoOpSession();

    public final DeferredProvider<SessionManager> provider;
    /**
     * Null until the binder sets it. Each query reads it once, so one call never mixes two
     * managers.
     */
    public final AtomicReference<SessionManager> delegate = new AtomicReference<>(null);

    /**
     * Registers for the manager so the delegate is set once it is available.
     * @param provider deferred source of the real session manager
     */
    public DeferredSessionManager(DeferredProvider<SessionManager> provider) {
        this.provider = provider;

        // The provider is cast to ListenerRegistry here and in deferOpenSession, so a provider
        // that is not one throws ClassCastException.
        DelegateBinder binder = new DelegateBinder(this);
        ((ListenerRegistry) provider).subscribe(binder);
    }

    /**
     * Returns the delegate's session, or the no-op session while no delegate is set.
     * @param appId session key
     */
    @Override
    @NonNull
    public Session openSession(@NonNull String appId) {
        SessionManager manager = delegate.get();
        return manager == null ? NO_OP : manager.openSession(appId);
    }

    /**
     * Returns false while no delegate is set.
     */
    @Override
    public boolean isAvailable() {
        SessionManager manager = delegate.get();
        return manager != null && manager.isAvailable();
    }

    /**
     * Returns false while no delegate is set.
     * @param appId session key
     */
    @Override
    public boolean hasSession(@NonNull String appId) {
        SessionManager manager = delegate.get();
        return manager != null && manager.hasSession(appId);
    }

    /**
     * Does not consult the delegate. Every request is subscribed on the provider as a
     * DeferredOpen, even after the manager is available.
     */
    @Override
    public void deferOpenSession(@NonNull String appId,
                                 @NonNull String domain,
                                 long sessionTime,
                                 @NonNull OpenCallback callback) {
        Logger.DEFAULT.d("Deferring native open session: " + appId);
        DeferredOpen subscription = new DeferredOpen(appId, domain, sessionTime, callback);
        ((ListenerRegistry) provider).subscribe(subscription);
    }

    public static final class NoOpSession implements Session {
    }
}
