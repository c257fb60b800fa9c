// Stand-in for the Piano ID SDK's activity-result contract: the Intent of its sign-in activity, and
// the reading of that activity's result. The sign-in activity itself (the vendor's service) is not here.
package app.piano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.piano.sdk.result.PianoAuthFailure;
import app.piano.sdk.result.PianoAuthResult;
import app.piano.sdk.result.PianoAuthSuccess;
import io.piano.android.id.models.PianoIdToken;

public final class PianoAuthContract {
    /** The action of the SDK's sign-in activity; its result carries the token under EXTRA_TOKEN. */
    public static final String ACTION_SIGN_IN = "io.piano.android.id.SIGN_IN";
    public static final String EXTRA_TOKEN = "io.piano.android.id.TOKEN";
    public static final String EXTRA_ERROR = "io.piano.android.id.ERROR";

    public Intent createIntent(Context context, PianoAuthConfig.Builder config) {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /** Null without a result; a success with the token the activity returned, else a failure. */
    public PianoAuthResult parseResult(int resultCode, Intent intent) {
        if (intent == null) {
            return null;
        }
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            return new PianoAuthSuccess(new PianoIdToken(token));
        }
        String error = intent.getStringExtra(EXTRA_ERROR);
        return new PianoAuthFailure(error != null ? error : "Piano ID sign-in did not complete");
    }
}
