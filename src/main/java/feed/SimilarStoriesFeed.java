/*
 * Pages through stories similar to one article, 20 at a time, from the articles/{name}/similars
 * endpoint of the current service. Each request is sent on the io scheduler, and
 * SimilarItemsMapper turns the response into cards. The title shows the article's similar count,
 * or 0 when there is no article.
 */
package feed;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.account.books.SimilarItemsMapper;
import app.catalog.HomeFeedApi;
import app.di.AppContainer;
import article.media.Article;

import cards.CardContent;

import java.util.List;

import reactive.RxSingle;
import reactive.Single;
import schedulers.Schedulers;
import singles.FunctionSingle;

public final class SimilarStoriesFeed extends PagedFeedSource implements Cloneable {
    public int offset;
    public Article article;

    public final String getTitle() {
        Article article = this.article;
        // The similar_stories string is formatted with one integer argument, the count.
        return AppContainer.getInstance().context.getString(R.string.similar_stories, new Object[]{Integer.valueOf(article != null ? article.similarCount : 0)});
    }

    @Override
    public final RxSingle<List<CardContent>> loadItems() {

        Service service = this.service;
        // offset is sent as it stands; this method does not advance it between pages.
        int i = this.offset;

        String articleName = article.getName();
        Object homeFeedApi = HomeFeedApi.INSTANCE;
        ApiRequest apiRequest = new ApiRequest(service, String.format("articles/%s/similars", articleName));
        apiRequest.addParam("limit", String.valueOf(20));
        apiRequest.addParam("offset", String.valueOf(i));

        // Only the first response is taken, and the work is subscribed on the io scheduler.
        Single single = apiRequest.send().single().subscribeOn(Schedulers.io);
        SimilarItemsMapper similarItemsMapper = new SimilarItemsMapper(this, 2);
        return new FunctionSingle<>(single, similarItemsMapper).toRxSingle();
    }

    public SimilarStoriesFeed(Article article) {
        super(AppContainer.getInstance().getServiceManager().getCurrentService());
        this.article = article;
    }

    @Override
    public final String getFeedKey() {
        return "profile";
    }
}
