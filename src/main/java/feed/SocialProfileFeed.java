/*
 * Paged feed of a social profile's posts. fetchItems2 requests pages of 20 from the profile's feed
 * endpoint on the current service, continuing from the inherited pageToken, and maps the response
 * through TaskDispatcher. getRequestParams supplies the profile id, and resolveFlowBlocks adds a
 * MetadataLoader step that, when online, fills missing article images from profileSource.
 */
package feed;

import cards.CardContent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.di.AppContainer;

import app.di.InjectorHolder;

import images.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.profile.TaskDispatcher;

import social.SocialProfile;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public final class SocialProfileFeed extends PagedFeedSource {

    public ImageLoader profileSource;
    public SocialProfile socialProfile;
    public final boolean live;

    public SocialProfileFeed(Service service, SocialProfile socialProfile) {
        super(service);
        this.socialProfile = socialProfile;
        this.live = true;
        InjectorHolder.appInjector.inject(this);
    }

    @Override
    public final Observable<List<CardContent>> fetchItems2() {
        String id = this.socialProfile.id;
        boolean live = this.live;
        // The id is URL-encoded before it goes into the path; this one-argument encode uses the
        // platform default charset.
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "social/profiles/" + URLEncoder.encode(id) + "/feed");
        request.addParam("direction", "1");
        request.addParam("token", pageToken);
        request.addParam("pageSize", String.valueOf(20));
        request.addParam("bookmarkId", null);
        // live is set only in the constructor, to true, so every request here carries true.
        request.live = live;
        Single response = request.execute()
                .retry(3)
                .observeOn(Schedulers.computation());
        return response.flatMap(new TaskDispatcher(this, 0))
                .toObservable();
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        return new SocialProfileParams(this);
    }

    @Override
    public final String getFeedKey() {
        return "profile";
    }

    @Override
    public final Observable<List<CardContent>> resolveFlowBlocks(List<CardContent> items) {
        // The MetadataLoader gets the original items, and its image lookup changes their articles
        // in place.
        return super.resolveFlowBlocks(items).flatMap(new MetadataLoader(this, items));
    }
}
