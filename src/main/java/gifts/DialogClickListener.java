/*
 * A dialog button listener that either closes a GiftedIssueCampaignFragment, cancelling the dialog
 * first, or runs an RxJava Action. An exception thrown by the action is caught and logged under
 * the "Authorization" tag, so it does not propagate into the dialog's click handling.
 */
package gifts;

import android.content.DialogInterface;

import logging.Log2;
import io.reactivex.functions.Action;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment;
        // Kind 0 closes the campaign fragment; any other kind runs the Action held in
        // target.
        switch (this.kind) {
            case 0:
                giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
                giftedIssueCampaignFragment.getClass();
                dialogInterface.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            default:
                Action action = (Action) this.target;
                try {
                    action.run();
                    return;
                } catch (Exception e) {
                    Log2.LogSink logSink = Log2.DEFAULT;
                    logSink.tag("Authorization");
                    logSink.log(e);
                    return;
                }
        }
    }
}
