/*
 * Consumes an ImageServer for kind 0, or an error for any other kind. Kind 0 makes the campaign
 * logo URL absolute, stores it back on the campaign and loads it into the fragment's logo view
 * with Glide. Other kinds pass the Throwable to DeviceAuthorizer.handleError.
 */
package gifts;

import com.bumptech.glide.Glide;

import app.account.DeviceAuthorizer;

import gifting.ImageServer;
import io.reactivex.functions.Consumer;

public final class ImageLoadConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ImageLoadConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                ImageServer imageServer = (ImageServer) obj;
                // A URL that already begins with http, which includes https, is left as it is. A
                // relative path has baseUrl joined directly in front of it, with no separator
                // added.
                if (!giftedIssueCampaignFragment.campaign.logoUrl.startsWith("http")) {
                    giftedIssueCampaignFragment.campaign.logoUrl = imageServer.baseUrl + giftedIssueCampaignFragment.campaign.logoUrl;
                }
                Glide.with(giftedIssueCampaignFragment.logoView).load(giftedIssueCampaignFragment.campaign.logoUrl).into(giftedIssueCampaignFragment.logoView);
                return;
            default:
                DeviceAuthorizer.handleError((DeviceAuthorizer) this.target, (Throwable) obj);
                return;
        }
    }
}
