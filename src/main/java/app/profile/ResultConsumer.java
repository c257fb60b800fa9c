/*
 * Fills a gift campaign screen from a loaded value, as an RxJava consumer holding a target and a
 * kind chosen at construction. For kind 4 it stores the Publication on the fragment, hides its
 * progress view, sets three texts, loads each absolute image URL with Glide and enables the open
 * button at full opacity.
 */
package app.profile;

import android.view.View;

import com.bumptech.glide.Glide;

import content.Publication;
import gifts.GiftedIssueCampaignFragment;
import io.reactivex.functions.Consumer;

/**
 * Kind 4: the loaded gift campaign for its GiftedIssueCampaignFragment. Other kinds are not used.
 */
public final class ResultConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ResultConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // The kind is checked only when a value arrives, so a wrong kind fails on the first
        // accept, not at construction.
        switch (kind) {
            case 4: {
                GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) target;
                // A value that is not a Publication throws ClassCastException here, before the
                // fragment changes.
                Publication campaign = (Publication) obj;
                fragment.campaign = campaign;
                fragment.progressView.setVisibility(View.GONE);
                setText(fragment.customText1, campaign.title);
                setText(fragment.customText2, campaign.description);
                setText(fragment.disclaimerView, campaign.message);
                // Images with a server-relative path are left to the image server lookup.
                if (campaign.logoUrl != null && campaign.logoUrl.startsWith("http")) {
                    Glide.with(fragment.logoView).load(campaign.logoUrl).into(fragment.logoView);
                }
                if (campaign.imageUrl != null && campaign.imageUrl.startsWith("http")) {
                    Glide.with(fragment.backgroundView).load(campaign.imageUrl).into(fragment.backgroundView);
                }
                // With the campaign known, the open button can allocate its gift.
                fragment.openButton.setEnabled(true);
                fragment.openButton.setAlpha(1.0f);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }

    /**
     * A null view is skipped, so a layout without one of the three text views still gets the
     * others filled.
     */
    private static void setText(android.widget.TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
