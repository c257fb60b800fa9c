// Stand-in for the Piano ID SDK's shared sign-in configuration.
package app.piano.sdk;

/** The app's one shared Piano ID configuration. */
public final class PianoAuthConfigs {
    private static final PianoAuthConfigs INSTANCE = new PianoAuthConfigs();
    private final PianoAuthConfig config = new PianoAuthConfig();

    public static PianoAuthConfigs getInstance() {
        return INSTANCE;
    }

    public PianoAuthConfig build() {
        return config;
    }
}
