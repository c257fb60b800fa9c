/*
 * Feed of a title's articles, translated when the inherited language is set. With a language, the
 * article ids are fetched in pages, each as its own request carrying the language and its own
 * retry, and all responses are zipped through ViewerCallbacks; without one, the title's own
 * articles are read through getArticles. Both paths then map with ArticleListMapper.
 * resolveFlowBlocks adds no extra step, and the loading flag alone marks the end.
 */
package feed;

import article.media.TitleInfo;

import books.ArticleListMapper;

import cards.CardContent;

import app.catalog.ArticleApi;
import app.catalog.ViewerCallbacks;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;

import io.reactivex.Observable;
import io.reactivex.Single;

import retry.RetryWithDelay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class TranslatedFeed extends BaseFeed {

    public final TitleInfo articleSource;
    public boolean loading;

    public TranslatedFeed(Service service, TitleInfo articleSource) {
        super(service);
        this.articleSource = articleSource;
    }

    @Override
    public final Observable<List<CardContent>> fetchItems2() {
        Single list;
        if(language != null){
            ArrayList namedFetches = new ArrayList<>();
            int page = 0;
            // Translations are requested in batches of 40 articles.
            while(page < articleSource.getArticleIds().size()) {
                // The HashSet drops any repeated id within one page.
                HashSet set = new HashSet<>(articleSource.getArticleIdsPage(page));
                // The service is found by the title's source service name, not taken from the
                // current service.
                Service service = AppContainer.getInstance()
                        .getServiceManager()
                        .findService(articleSource.getSource().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // The retry is attached to each page request, so a failing page is retried alone
                // without repeating the others.
                namedFetches.add(ArticleApi.fetchArticleItems(service, set, "text", params)
                        .retryWhen(new RetryWithDelay(3, 2000)));
                // For 100 ids, page takes 0, 40 and 80, giving three requests whose results zip
                // combines in that order.
                page += 40;
            }
            list = Single.zip(namedFetches, new ViewerCallbacks(this, 1));
        }else{
            // The method reference is called only on subscription, so the articles are read when
            // the stream runs, not when it is built.
            list = Single.fromCallable(this.articleSource::getArticles);
        }
        return list.flatMapObservable(new ArticleListMapper(this, 1));
    }

    @Override
    public final Observable<List<CardContent>> resolveFlowBlocks(List<CardContent> items) {
        return Observable.just(items);
    }

    @Override
    public final String getFeedKey() {
        return "";
    }

    @Override
    public final void reset() {
        this.loading = false;
    }

    @Override
    public final boolean isEndReached() {
        return loading;
    }
}
