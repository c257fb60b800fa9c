// Stand-in for the Piano ID SDK's sign-in configuration (the vendor's sign-in service is not rebuilt).
package app.piano.sdk;

/** The settings of a Piano ID sign-in; the stand-in has none of its own. */
public class PianoAuthConfig {

    /** A configuration built from another one (the app copies the shared one before changing it). */
    public static class Builder {
        public final PianoAuthConfig config;

        public Builder(PianoAuthConfig config) {
            this.config = config;
        }
    }
}
