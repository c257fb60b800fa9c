package session;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import io.reactivex.Completable;

/**
 * Carries the sign-in token saved when a service was signed out over to the session's services
 * after a registered user signs in: a service with no valid token of its own gets the saved one.
 * The session's saved token is then cleared, so the token is carried over once.
 */
public final class TokenMigration {
    public final String token;
    public final SessionManager session;

    public TokenMigration(String token, SessionManager session) {
        this.token = token;
        this.session = session;
    }

    /** Completes once the token has been carried over to the service. */
    public Completable migrate(final Service service) {
        return Completable.fromAction(() -> {
            if (AuthService.getOnlineToken(service).isEmpty()) {
                // No expiry was given with the saved token.
                AuthService.setToken(service, token, 0L);
            }
            synchronized (session) {
                if (token.equals(session.authToken)) {
                    session.authToken = null;
                }
            }
        });
    }
}
