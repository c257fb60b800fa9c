/*
 * A consumer that carries an extra argument. Kind 0 takes an ImageServer, resolves a Publication's
 * imageUrl against it and loads that image, with BackgroundTransformation applied, into the
 * campaign fragment's background view. Other kinds report a search failure to SearchAutoComplete
 * together with the query text held in argument. Both target and argument must have the types that
 * the kind expects.
 */
package gifts;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

import gifting.ImageServer;
import content.Publication;

import app.di.AppContainer;

import imaging.BackgroundTransformation;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.functions.Consumer;

public final class SearchResultConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SearchResultConsumer(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Publication publication = (Publication) this.argument;
                ImageServer imageServer = (ImageServer) obj;
                int marker = GiftedIssueCampaignFragment.REQUEST_CODE;
                giftedIssueCampaignFragment.getClass();
                // As with the logo, a URL starting with "http" is kept and anything else gets
                // baseUrl in front. The result is written back into the Publication, so later
                // reads see the absolute form.
                if (!publication.imageUrl.startsWith("http")) {
                    publication.imageUrl = imageServer.baseUrl + publication.imageUrl;
                }
                // Glide is given the application context rather than the fragment, so this load
                // follows the application's lifecycle, not the fragment's.
                Glide.with(AppContainer.getInstance().context).load(publication.imageUrl).apply(RequestOptions.bitmapTransform(new BackgroundTransformation())).into(giftedIssueCampaignFragment.backgroundView);
                return;
            default:
                SearchAutoComplete.onSearchError((SearchAutoComplete) this.target, (CharSequence) this.argument, (Throwable) obj);
                return;
        }
    }
}
