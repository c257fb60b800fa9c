// Stand-in for the Piano ID SDK's sign-in result.
package app.piano.sdk.result;

/** The end of a Piano ID sign-in: a success or a failure. */
public abstract class PianoAuthResult {
}
