/*
 * Paged feed of one category's items, optionally narrowed to the locale of a home feed section.
 * The constructor builds the title, adding the locale's display country when the locale has a
 * region part. fetchItems2 either replays the already loaded items or requests a page of 20 from
 * the category endpoint, and appendItems either stores a fetched page or, after a replay, moves
 * offset so the next fetch goes to the network. resolveFlowBlocks adds a SimilarFeedMapper step
 * after the inherited resolution.
 */
package feed;

import android.text.TextUtils;

import cards.CardContent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di.AppContainer;

import app.di.InjectorHolder;

import images.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import mapping.ListMapper;
import mapping.ResponseMapper;

import java.util.List;
import java.util.Locale;

public final class CategoryFeed extends PagedFeedSource {

    public ImageLoader dataSource;

    public int offset;
    public final String categoryId;
    public final String locale;
    public final String localeName;
    public final String title;
    public final Integer order;

    public HomeFeedSection section;

    public CategoryFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);
        InjectorHolder.appInjector.inject(this);
        this.categoryId = categoryId;
        this.locale = section.locale;
        if (locale != null) {
            // Example: "en-CA" splits into "en" and "CA", so the title becomes the section title,
            // " | " and CA's display country in the device's default locale; a locale without a
            // dash, such as "en", leaves localeName null and the title as it was.
            String[] split = this.locale.split("-");
            if(split.length > 1){
                localeName = new Locale(split[0], split[1]).getDisplayCountry();
                this.title = section.title + " | " + localeName;
            }else{
                localeName = null;
                this.title = section.title;
            }
        }else{
            localeName = null;
            this.title = section.title;
        }

        this.order = section.order;
        this.section = section;
    }

    /**
     * True only when the section supplied an order value.
     */
    public final Boolean hasOrder() {
        return order != null;
    }

    @Override
    public final Observable<List<CardContent>> fetchItems2() {
        Single result;
        // Items already loaded are served first, the category feed is paged after that.
        if(offset < getLoadedItems().size()){
            result = Single.just(getLoadedItems());
        }else{
            // A null or empty locale picks the path without the locales segment; otherwise both
            // the category id and the locale are formatted into the path.
            String path = TextUtils.isEmpty(locale)
                    ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), path);
            request.addParam("limit", String.valueOf(20));
            request.addParam("offset", String.valueOf(offset));
            request.addParam("articleFields", Integer.toString(3439));
            // A failed request is subscribed again up to three more times, and later stages run on
            // the computation scheduler.
            Single response = request.execute().retry(3).observeOn(Schedulers.computation());
            result = response.flatMap(new ResponseMapper(this, 2));
        }
        // Both branches go through the same ListMapper step, so replayed and fetched pages leave
        // in the same form.
        return result.flatMap(new ListMapper(this, 3))
                .toObservable();
    }

    @Override
    public final Observable<List<CardContent>> resolveFlowBlocks(List<CardContent> items) {
        return super.resolveFlowBlocks(items).flatMap(new SimilarFeedMapper(this, items));
    }

    @Override
    public final void appendItems(List<CardContent> newItems) {
        // Offset is not advanced when a fetched page is added. Example: with offset 0, the first
        // page of 20 is added; the next fetch sees 0 < 20 and replays the loaded items, this
        // branch then sets offset to 20, and the fetch after that requests offset 20 from the
        // server.
        if(offset >= getLoadedItems().size()){
            getLoadedItems().addAll(newItems);
        } else {
            offset = getLoadedItems().size();
        }
    }

    @Override
    public final String getFeedKey() {
        return "categories";
    }
}
