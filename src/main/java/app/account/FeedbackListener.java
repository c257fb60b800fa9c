package app.account;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.kwongwah.android.R;

import app.ui2.ClickedFlag;
import timber.log.Timber;

/**
 * Feedback button of the device-authorization error dialog: acts once per shared flag, dismisses
 * the dialog, ends the check and opens the user's mail app with a feedback subject.
 */
public final class FeedbackListener implements DialogInterface.OnClickListener {

    public final DeviceAuthorizer authorizer;
    public final ClickedFlag<Boolean> state;

    public FeedbackListener(DeviceAuthorizer authorizer, ClickedFlag<Boolean> flag) {
        this.authorizer = authorizer;
        this.state = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!(Boolean) state.value) {
            state.value = Boolean.TRUE;
            dialog.dismiss();
            authorizer.cancelPending();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, authorizer.context.getString(R.string.pref_feedback));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                authorizer.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.e(e);
            }
        }
    }
}
