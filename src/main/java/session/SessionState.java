package session;

/** Whether a user is signed in to the session (SessionManager.state). */
public final class SessionState {
    public final SessionManager sessionManager;

    public SessionState(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /** True when a registered user is signed in to the session's current service. */
    public boolean isLoggedIn() {
        return sessionManager.isSignedIn();
    }
}
