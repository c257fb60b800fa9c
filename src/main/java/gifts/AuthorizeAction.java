/*
 * Runs when a gift allocation completes: it opens the campaign's newspaper from the fragment's
 * host activity, flagged as coming from a gift and with the prompt skipped.
 * GiftedIssueCampaignFragment.checkAccess subscribes it, so the campaign must already be loaded.
 */
package gifts;

import app.listeners2.BaseReaderActivity;

import app.bookstore.NewspaperOpenHelper;
import app.bookstore.LibraryOpenController;

import common.AppComponentProvider;
import io.reactivex.functions.Action;

public final class AuthorizeAction implements Action {
    public final GiftedIssueCampaignFragment fragment;

    public AuthorizeAction(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void run() {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
        // The fragment's activity must resolve to a BaseReaderActivity, or this cast throws.
        BaseReaderActivity baseReaderActivity = (BaseReaderActivity) AppComponentProvider.from(giftedIssueCampaignFragment.getActivity());
        LibraryOpenController.OpenOptions openOptions = new LibraryOpenController.OpenOptions(giftedIssueCampaignFragment.campaign.newspaperInfo);
        openOptions.fromGift = true;
        openOptions.skipPrompt = true;
        // finish is handed to the helper as a callback rather than called here, so the fragment
        // stays open until the helper invokes it.
        NewspaperOpenHelper.openWithOptions(baseReaderActivity, openOptions, () -> fragment.finish());
    }
}
