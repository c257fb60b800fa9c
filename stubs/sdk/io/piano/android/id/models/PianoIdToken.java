// Stand-in for the Piano ID SDK's token model.
package io.piano.android.id.models;

/** The access token of a Piano ID account. */
public final class PianoIdToken {
    public final String accessToken;

    public PianoIdToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
