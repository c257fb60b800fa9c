package app.auth;

/**
 * An external sign-in run for a service. Its outcome reaches the caller through a {@link Callback}.
 */
public interface Authorizer {

    /** The outcome of one sign-in. */
    interface Callback {
        /** The sign-in succeeded for the login; isFreeTP tells whether it is a free trial account. */
        void onAuthenticated(String login, boolean isFreeTP);

        /** The sign-in did not succeed. */
        void onAuthFailed();

        /** The sign-in failed with a message for the user (null or empty for the generic one). */
        void showError(String error);
    }
}
