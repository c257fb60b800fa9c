/*
 * Paged feed of a monitor's articles. Each fetch requests one page of 20 from
 * "TopNewsFeed/GetMonitorArticles" for the monitor's id, continuing from the inherited pageToken,
 * and maps the response through ArticleResponseMapper. Its feed key, "profile", is the same one
 * SocialProfileFeed returns.
 */
package feed;

import cards.CardContent;

import app.catalog.ArticleResponseMapper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import monitor.Monitor;

import java.util.List;

public final class MonitorFeed extends PagedFeedSource {

    public Monitor monitor;

    public MonitorFeed(Service service, Monitor monitor) {
        super(service);
        this.monitor = monitor;
    }

    public final String getMonitorTitle() {
        return String.valueOf(monitor.title);
    }

    @Override
    public final Observable<List<CardContent>> fetchItems2() {
        ApiRequest request = new ApiRequest(service, "TopNewsFeed/GetMonitorArticles");
        request.addParam("dir", "1");
        request.addParam("showSame", "true");
        request.addParam("pageSize", String.valueOf(20));
        request.addParam("monitor", String.valueOf(monitor.id));
        request.addParam("token", this.pageToken);
        // A failed request is subscribed again up to three more times before the error goes on;
        // mapping runs on the computation scheduler.
        Single response = request.execute().retry(3).observeOn(Schedulers.computation());
        return response.flatMap(new ArticleResponseMapper(this, 1))
                .toObservable();
    }

    @Override
    public final String getFeedKey() {
        return "profile";
    }

}
