package gifts;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import timber.log.Timber;

/**
 * The "settings" button of the campaign fragment's no-connection dialog: it closes the dialog and
 * opens the system's wireless and network settings. The fragment loads its campaign once the
 * connection returns.
 */
public final class SettingsButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) this.target;
        dialogInterface.dismiss();
        if (!fragment.isAdded()) {
            return;
        }
        try {
            fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }
}
