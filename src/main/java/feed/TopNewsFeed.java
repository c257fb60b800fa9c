/*
 * Home top news feed that loads blocks through HomeFeedApi and keeps a local JSON cache of them.
 * loadFeed picks one path: online with nothing loaded and a stored "last_home_feed_token", it
 * first calls the server with that token and a count of 0 and lets HomeFeedRefreshMapper decide;
 * online otherwise, it fetches a page of 20; offline, it reads the cache through
 * HomeFeedCacheReader. fetchItems uses mode -1 with topNewsToken, fetchItems2 mode 1 with
 * topNewsTopic. notifyLoaded writes each reported array into one of two cache files and logs,
 * rather than throws, on I/O failure.
 */
package feed;

import android.content.Context;

import cards.CardContent;

import app.catalog.HomeFeedApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di.AppContainer;
import app.di.InjectorHolder;

import images.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import logging.Log2;

import app.ui2.NetworkUtils;

import files.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class TopNewsFeed extends AbstractFeedSource {

    public static final int HOME_FEED = 0;

    public boolean hasMore;
    public String token;
    public String topNewsTopic;
    public String topNewsToken;
    public HomeFeedSection thirdSection;
    public HomeFeedSection secondSection;
    public HomeFeedSection firstSection;
    public boolean loading;

    public ImageLoader dataSource;

    public TopNewsFeed(String token) {
        super(AppContainer.getInstance().getServiceManager().getCurrentService());
        this.token = token;
        InjectorHolder.appInjector.inject(this);
    }

    @Override
    public final Observable<List<CardContent>> fetchItems() {
        return loadFeed(-1, topNewsToken, false);
    }

    @Override
    public final Observable<List<CardContent>> fetchItems2() {
        return loadFeed(1, topNewsTopic, false);
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        return new CommentParams();
    }

    /**
     * The topNewsToken parameter shadows the field of the same name, and b is passed unchanged to
     * every request.
     */
    public final Observable<List<CardContent>> loadFeed(int mode, String topNewsToken, boolean b) {
        if(NetworkUtils.isConnected()){
            // The stored token is tried only for an empty feed, so later pages always take the
            // direct request.
            if(getLoadedItems().isEmpty()) {
                String lastToken = AppContainer.getInstance().getSettings().preferences.getString("last_home_feed_token", null);
                if(lastToken != null) {
                    // A failure of this call becomes JsonNull instead of an error, so
                    // HomeFeedRefreshMapper still runs and receives JsonNull.
                    return HomeFeedApi.fetchHomeFeed(mode, lastToken, token, 0, b)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.computation())
                                .onErrorReturn(ErrorToJsonNull.INSTANCE)
                                .flatMapObservable(new HomeFeedRefreshMapper(this, mode, b, lastToken, topNewsToken));
                }
            }
            return loadFromNetwork(mode, topNewsToken, b);
        }
        return loadEmpty(mode);
    }

    public final Observable<List<CardContent>> loadFromNetwork(final int mode, String topNewsToken, boolean b) {
        // After three more attempts an error reaches HomeFeedErrorHandler through onErrorReturn,
        // so the stream ends with its value instead of an error.
        Single request = HomeFeedApi.fetchHomeFeed(mode, topNewsToken, token, 20, b)
                    .retry(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
        Observable mapped = request.flatMapObservable(new HomeFeedPageMapper(this, mode));
        return mapped.onErrorReturn(new HomeFeedErrorHandler(this, mode));
    }

    public final Observable<List<CardContent>> loadEmpty(int mode){
        // No subscribeOn is set, so the cache is read on the subscribing thread; only the mapping
        // moves to the computation scheduler.
        return Single.fromCallable(HomeFeedCacheReader.INSTANCE)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new RelatedStoriesMapper(this, mode));
    }

    @Override
    public final void notifyLoaded(JsonArray homeFeedBlocks, int mode, int type) {
        // I/O failures are logged and swallowed, so a failed cache write does not break the load
        // that reported the blocks.
        try {
            writeCache(homeFeedBlocks, mode, type);
        } catch (IOException e) {
            Log2.logError(e);
        }
    }

    // Mode 1 puts the new blocks after the cached ones, any other mode puts them before.
    public final void writeCache(JsonArray homeFeedBlocks, int mode, int type) throws IOException {
        // Type 0 selects "homefeed_cache"; any other type, such as the 1 passed by
        // ArticleFeedMerger, selects "related_stories_cache".
        String name = HOME_FEED == type ? "homefeed_cache" : "related_stories_cache";
        FileInputStream fileInputStream;
        try {
            // With no cache file yet, openFileInput throws; the error is logged and only the new
            // blocks are written.
            fileInputStream = AppContainer.getInstance().context.openFileInput(name);
        } catch (Exception e) {
            Log2.logError(e);
            fileInputStream = null;
        }
        JsonArray jsonArray = new JsonArray();
        if(fileInputStream != null) {
            StringBuilder jsonString = FileUtils.readStream(fileInputStream);
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(jsonString.toString()).getAsJsonArray();
            // Example with cached [A,B] and new [C]: mode 1 appends to the parsed array and copies
            // it, giving [A,B,C]; any other mode starts with [C] and adds the cache, giving
            // [C,A,B].
            if(mode == 1) {
                array.addAll(homeFeedBlocks);
            }else{
                jsonArray = new JsonArray();
                jsonArray.addAll(homeFeedBlocks);
            }
            jsonArray.addAll(array);
        }else{
            jsonArray.addAll(homeFeedBlocks);
        }
        // MODE_PRIVATE overwrites the file, so it always holds the whole merged array; the bytes
        // use the platform default charset.
        FileOutputStream out = AppContainer.getInstance().context.openFileOutput(name, Context.MODE_PRIVATE);
        out.write(jsonArray.toString()
                .getBytes());
        out.close();
    }

    @Override
    public final void reset() {
        // The constructor's token and the hasMore flag are left as they were.
        this.loading = false;
        this.topNewsToken = null;
        this.topNewsTopic = null;
        this.secondSection = null;
        this.firstSection = null;
        this.thirdSection = null;
    }


    @Override
    public final boolean isEndReached() {
        // Online, only a load in progress ends paging; offline, paging also ends while hasMore is
        // set.
        return ((!NetworkUtils.isConnected() && hasMore) || loading);
    }

    @Override
    public final Observable<List<CardContent>> resolveFlowBlocks(List<CardContent> items) {
        return super.resolveFlowBlocks(items).flatMap(new ShowFeedMapper(this, items));
    }

    @Override
    public final String getFeedKey() {
        return "topnews";
    }

}
