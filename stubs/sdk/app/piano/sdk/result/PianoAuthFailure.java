// Stand-in for the Piano ID SDK's failed sign-in result.
package app.piano.sdk.result;

public final class PianoAuthFailure extends PianoAuthResult {
    private final String error;

    public PianoAuthFailure(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
