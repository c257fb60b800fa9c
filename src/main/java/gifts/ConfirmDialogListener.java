/*
 * A dialog button listener whose behaviour depends on kind. Kind 0 passes the gift campaign
 * fragment's main router to the cache manager's navigate call, cancels the dialog and finishes the
 * fragment. Any other kind cancels the dialog and then calls cancelPending on a DeviceAuthorizer.
 * The target object must match the kind, or the cast fails on click.
 */
package gifts;

import android.content.DialogInterface;

import app.account.DeviceAuthorizer;

import app.di.AppContainer;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmDialogListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
                giftedIssueCampaignFragment.getClass();
                // The cache manager comes from the AppContainer singleton, so the container must
                // be set up before this dialog can be clicked.
                AppContainer.getInstance().getCacheManager().navigate(giftedIssueCampaignFragment.getMainRouter(), null, false);
                dialogInterface.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            default:
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;
                deviceAuthorizer.getClass();
                dialogInterface.cancel();
                deviceAuthorizer.cancelPending();
                return;
        }
    }
}
