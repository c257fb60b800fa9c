/*
 * One click listener class serves three views, chosen by the kind given at construction. Kind 0
 * starts the gift allocation in GiftedIssueCampaignFragment, kind 1 dismisses a PageSliderView,
 * and any other value resets a SelectionSheet and applies an empty selection to it. The target
 * must match the kind, or the cast throws ClassCastException when the click arrives.
 */
package gifts;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.HashSet;

import app.sheets.SelectionSheet;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // onCreateView creates this kind for the campaign's open button.
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
                giftedIssueCampaignFragment.checkAccess();
                return;
            case 1:
                PageSliderView pageSliderView = (PageSliderView) this.target;
                int sliderMarker = PageSliderView.INIT_MARKER;
                pageSliderView.dismiss(true);
                return;
            default:
                int sheetMarker = SelectionSheet.INIT_MARKER;
                SelectionSheet sheet = (SelectionSheet) this.target;
                sheet.reset();
                sheet.applySelection(new HashSet<>());
                return;
        }
    }
}
