/*
 * A shared click listener that does nothing. The campaign fragment sets it on its root view so
 * that background taps are absorbed.
 */
package gifts;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
    }
}
