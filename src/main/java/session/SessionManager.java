package session;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;

import java.util.List;

import config.AppConfiguration;
import session.SessionState;

/**
 * The user's session: which service is in use, the saved sign-in token and whether a user is
 * signed in. AppInitializer creates the one instance and stores it in the container.
 */
public class SessionManager {
    public final Context context;
    public final AppConfiguration appConfiguration;
    public final ServiceManager serviceManager;

    /** The service the session was last set to; null means the service manager's current one. */
    public Service service;

    /** The sign-in token saved for the session, or null when there is none. */
    public String authToken;

    /** Whether a user is signed in (asked as state.isLoggedIn()). */
    public final SessionState state;

    /** The account of the session (asked as account.isSignedIn()). */
    public final Account account = new Account();

    public SessionManager(Context context, AppConfiguration appConfiguration, ServiceManager serviceManager) {
        this.context = context;
        this.appConfiguration = appConfiguration;
        this.serviceManager = serviceManager;
        this.state = new SessionState(this);
    }

    /** The session's service if one was set, otherwise the service manager's current service. */
    public Service currentService() {
        Service current = service;
        return current != null ? current : serviceManager.getCurrentService();
    }

    /**
     * [listener] hears whether a registered user is signed in, on the main thread, each time that
     * changes with a sign-in, a sign-out or another service.
     */
    public io.reactivex.disposables.Disposable subscribe(io.reactivex.functions.Consumer<? super Boolean> listener) {
        return io.reactivex.Flowable.merge(
                        bus.EventBus.instance.listen(events.SignInEvent.class),
                        bus.EventBus.instance.listen(events.SignOutEvent.class),
                        bus.EventBus.instance.listen(events.ServiceChangedEvent.class))
                .map(event -> isSignedIn())
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    /** The registered services whose sign-in the saved token is migrated to. */
    public List<Service> getClient() {
        return serviceManager.getServices();
    }

    /** True when the current service belongs to a signed-in registered user. */
    public boolean isSignedIn() {
        Service current = currentService();
        return current != null && current.isRegisteredUser() && current.isAuthorized();
    }

    /** The session's account; signed in when a registered user is signed in to the current service. */
    public final class Account {
        public boolean isSignedIn() {
            return SessionManager.this.isSignedIn();
        }
    }
}
