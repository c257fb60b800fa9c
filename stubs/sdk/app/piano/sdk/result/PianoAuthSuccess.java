// Stand-in for the Piano ID SDK's successful sign-in result.
package app.piano.sdk.result;

import io.piano.android.id.models.PianoIdToken;

public final class PianoAuthSuccess extends PianoAuthResult {
    private final PianoIdToken token;

    public PianoAuthSuccess(PianoIdToken token) {
        this.token = token;
    }

    public PianoIdToken getToken() {
        return token;
    }
}
