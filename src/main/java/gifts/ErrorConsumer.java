/*
 * An RxJava consumer with two uses. Kind 0 handles a failed gift allocation by clearing the
 * fragment's loading flag and showing a short connection-error toast. Any other kind refreshes a
 * SelectionSheet and ignores the value passed in.
 */
package gifts;

import android.widget.Toast;

import com.evsanor.kwongwah.android.R;

import app.sheets.SelectionSheet;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ErrorConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Throwable error = (Throwable) obj;
                // Clearing loading lets checkAccess start a new allocation the next time the open
                // button is tapped.
                giftedIssueCampaignFragment.loading = false;
                Toast.makeText(giftedIssueCampaignFragment.getActivity(), R.string.error_connection, 0).show();
                return;
            default:
                SelectionSheet sheet = (SelectionSheet) this.target;
                int marker = SelectionSheet.INIT_MARKER;
                sheet.refresh();
                return;
        }
    }
}
