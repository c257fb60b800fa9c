/*
 * Feeds the search field's suggestion dropdown. SearchFilter.search turns the typed text into a
 * merged stream of SearchState results from the catalog API, history, recommendations and a
 * repository query. onResults rebuilds the flat items list from a SearchState in a fixed section
 * order, each section being a header row followed by its entries. The list then reads items
 * through getCount, getItemViewType and getView, where each SearchItem binds its own row view.
 * searchState is shared between search and the combiners it is passed to.
 */
package search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.account.books.ListFilter;
import app.catalog.CatalogItemParser;
import app.catalog.SearchApi;
import app.profile.TaskDispatcher;
import app.catalog.StringOrListMapper;
import common.AppComponentProvider;
import app.di.AppContainer;
import app.mapping.ListMapper;
import app.merge.StateMerger;
import app.state.SearchStateCombiner;
import app.ui2.NetworkUtils;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.newspaperview.RenderFunction;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class SearchAdapter extends SearchAdapterBase {
    /**
     * Set to 0 in the static block below; ErrorToEmptyList reads it.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Holds request subscriptions; release clears it, which disposes them but leaves the container
     * usable for later additions.
     */
    public final CompositeDisposable pendingRequests = new CompositeDisposable();
    /**
     * Flat row list in display order; onResults rebuilds it, and every adapter query indexes into
     * it by position.
     */
    public ArrayList<SearchItem> items = new ArrayList<>();
    /**
     * Disposed by release; a disposed CompositeDisposable at once disposes anything added to it
     * afterwards.
     */
    public CompositeDisposable searchSubscription = new CompositeDisposable();
    /**
     * Accumulated results handed to the combiners in search; an empty query replaces it with a
     * fresh, empty SearchState.
     */
    public SearchState searchState = new SearchState();

    /** The current search results: searchState. */
    public ListModel<?> getListModel() {
        return searchState;
    }
    /**
     * One filter instance returned by getFilter, so the widget always drives the same
     * SearchFilter.
     */
    public final SearchFilter filter = new SearchFilter();
    public final SearchView searchView;

    static {
        DEFAULT_VALUE = 0;
    }

    /** Told when a row of the dropdown is selected; does nothing until the host sets one. */
    public SelectionListener listener = () -> { };

    public SearchAdapter(SearchView searchView) {
        this.searchView = searchView;
    }

    /** Receives the dropdown's row selections. */
    public interface SelectionListener {
        void onItemSelected();
    }

    /** The context of the screen that hosts the search field. */
    public final Context getHost() {
        return getContext();
    }

    @Override
    public final void release() {
        this.pendingRequests.clear();
        this.searchSubscription.dispose();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are only positions, so they change whenever onResults rebuilds the list.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // The ordinal of the row's ItemType is its view type, so recycled views handed to getView
        // come from rows of the same type and each bindView cast matches; the value stays within 0
        // to getViewTypeCount minus one.
        return this.items.get(i).type.ordinal();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        return this.items.get(i).bindView(view);
    }

    @Override
    public final int getViewTypeCount() {
        // Eleven types, one per ItemType constant; adding a constant raises the count with it.
        return ItemType.values().length;
    }

    /**
     * Row kinds; their ordinals are the view-type numbers reported to the list.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    /**
     * Result buckets for one search; any list may be null or empty, and onResults then skips that
     * section, header included.
     */
    public static final class SearchData {
        public List<CatalogSection> catalogItems;
        public List<HotSpotInfo> hotSpots;
        public List<SearchApi.SearchTerm> recommendations;
        public List<HistoryEntry> history;
    }

    public final Context getContext() {
        return this.searchView.getContext();
    }

    /**
     * Runs the query pipeline through search and turns each result into rows through onResults.
     */
    public final class SearchFilter extends ListResponseHolder {
        private SearchFilter() {
        }

        public final SearchAdapter owner() {
            return SearchAdapter.this;
        }

        /** The same as owner(). */
        public final SearchAdapter getOwner() {
            return SearchAdapter.this;
        }

        @Override
        public final void onResults(ListModel listModel) {
            SearchState searchState = (SearchState) listModel;
            // Rows are rebuilt from scratch on every result, so a null state still leaves an empty
            // list plus any advanced-search row.
            SearchAdapter.this.items.clear();
            if (searchState != null) {
                SearchAdapter.this.getClass();
                ArrayList arrayList = new ArrayList();
                // Sections are visited in Section2 declaration order: sources, hot spots, history,
                // then recommendations.
                for (Section2 section2 : Section2.values()) {
                    arrayList.add(section2);
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Section2 section = (Section2) it.next();
                    if (Section2.Sources.equals(section)) {
                        List list = searchState.data.catalogItems;
                        if (list != null) {
                            SearchAdapter searchAdapter = SearchAdapter.this;
                            searchAdapter.getClass();
                            if (!list.isEmpty()) {
                                // One date format per pass, in the device locale, shared by every
                                // source row of this result.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                                searchAdapter.items.add(searchAdapter.new HeaderItem(ItemType.SourcesHeader, searchAdapter.getContext().getString(R.string.local_store_title)));
                                for (int i = 0; i < list.size(); i++) {
                                    searchAdapter.items.add(new SourceItem(searchAdapter, list.get(i), ItemType.Sources, simpleDateFormat));
                                }
                            }
                        }
                    } else if (Section2.HotSpots.equals(section)) {
                        List hotSpots = searchState.data.hotSpots;
                        if (hotSpots != null) {
                            SearchAdapter searchAdapter = SearchAdapter.this;
                            searchAdapter.getClass();
                            if (hotSpots.size() > 0) {
                                searchAdapter.items.add(searchAdapter.new HeaderItem(ItemType.HotSpotsHeader, searchAdapter.getContext().getString(R.string.hotspots)));
                                for (int i = 0; i < hotSpots.size(); i++) {
                                    searchAdapter.items.add(new HotSpotItem(searchAdapter, hotSpots.get(i), ItemType.HotSpots));
                                }
                            }
                        }
                    } else if (Section2.History.equals(section)) {
                        List history = searchState.data.history;
                        if (history != null) {
                            SearchAdapter searchAdapter = SearchAdapter.this;
                            searchAdapter.getClass();
                            if (!history.isEmpty()) {
                                searchAdapter.items.add(searchAdapter.new HeaderItem(ItemType.HistoryHeader, searchAdapter.getContext().getString(R.string.history)));
                                for (int i = 0; i < history.size(); i++) {
                                    searchAdapter.items.add(new HistoryItem(searchAdapter, history.get(i), ItemType.History));
                                }
                                // The clear-search row follows the history entries only while
                                // connected; with three entries the list gains a header, three
                                // history rows and, when online, one clear row.
                                if (NetworkUtils.isConnected()) {
                                    searchAdapter.items.add(new SearchDropdown(searchAdapter, ItemType.ClearSearch));
                                }
                            }
                        }
                    } else if (Section2.Recommendations.equals(section)) {
                        List recommendations = searchState.data.recommendations;
                        if (recommendations != null) {
                            SearchAdapter searchAdapter = SearchAdapter.this;
                            searchAdapter.getClass();
                            if (!recommendations.isEmpty()) {
                                searchAdapter.items.add(searchAdapter.new HeaderItem(ItemType.RecommendationsHeader, searchAdapter.getContext().getString(R.string.suggestions)));
                                for (int i = 0; i < recommendations.size(); i++) {
                                    searchAdapter.items.add(new RecommendationItem(searchAdapter, recommendations.get(i), ItemType.Recommendations));
                                }
                            }
                        }
                    }
                }
            }
            SearchAdapter searchAdapter = SearchAdapter.this;
            searchAdapter.getClass();
            // Appended last, after all sections, and only when the network is connected and the
            // screen is large.
            if (NetworkUtils.isConnected() && ScreenUtils.isLargeScreen()) {
                searchAdapter.items.add(new AdvancedSearchItem(searchAdapter, ItemType.AdvancedSearch));
            }
            Activity activity = AppComponentProvider.getActivity(SearchAdapter.this.getContext());
            // Skips the notify when the host activity is gone or finishing; any error from the
            // notify is logged and reported rather than thrown.
            if (activity != null && !activity.isFinishing()) {
                try {
                    SearchAdapter.this.notifyDataSetChanged();
                } catch (Throwable th) {
                    Timber.e(th);
                    AppContainer.getInstance().themeManager.report(th);
                }
            }
        }

        @Override
        public final Observable<SearchState> search(String str) {
            ArrayList arrayList = new ArrayList();
            if (TextUtils.isEmpty(str)) {
                // An empty query starts from a fresh state, so old results are not combined into
                // the new ones.
                SearchAdapter.this.searchState = new SearchState();
            }
            if (!AppContainer.getInstance().getServiceRegistry().isAvailable()) {
                SearchRepository analytics = AppContainer.getInstance().getAnalytics();
                analytics.getClass();
                Single callableSingle = Single.fromCallable(new CatalogSearchQuery(analytics, str)).subscribeOn(Schedulers.io());
                arrayList.add(callableSingle.map(new TaskDispatcher(this, 1)).toObservable());
                arrayList.add(AppContainer.getInstance().getAnalytics().query(str).map(new StringOrListMapper(this, 1)).toObservable());
                // merge emits each inner result as it arrives, so results come in completion
                // order, not list order.
                return Observable.merge(arrayList);
            } else if (!TextUtils.isEmpty(str)) {
                SearchAdapter searchAdapter = SearchAdapter.this;
                searchAdapter.getClass();
                ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "catalog/publications");
                apiRequest.addParam("orderBy", "rank desc");
                apiRequest.addParam("q", str);
                // Asks the catalog for at most five publications, highest rank first; an error
                // becomes an empty list instead of failing the merge.
                apiRequest.addParam("limit", String.valueOf(5));
                arrayList.add(apiRequest.execute().map(CatalogItemParser.INSTANCE).onErrorReturn(ErrorToEmptyList.INSTANCE).map(new RenderFunction(this, 2)).toObservable());
                SearchAdapter.this.getClass();
                // Starts from an empty list, so this stream's content comes only from the
                // ListFilter mapping.
                arrayList.add(Single.just(new ArrayList<>()).map(new ListFilter(this, 2)).toObservable());
                arrayList.add(SearchAdapter.loadSearchResults(SearchAdapter.this, SearchAdapter.this.searchState, str));
                // The state is captured now, so a later replacement of the field does not reach
                // this combiner.
                SearchState searchState = SearchAdapter.this.searchState;
                // zip waits for both the recommendation request, whose errors go through
                // ErrorToNull, and the repository query, then combines the two with the captured
                // state.
                arrayList.add(Single.zip(SearchApi.searchRecommendations(str, 10).onErrorReturn(ErrorToNull.INSTANCE), AppContainer.getInstance().getAnalytics().query(str), new SearchStateCombiner(searchState)).toObservable());
                return Observable.merge(arrayList);
            } else {
                SearchAdapter searchAdapter = SearchAdapter.this;
                return SearchAdapter.loadSearchResults(searchAdapter, searchAdapter.searchState, str);
            }
        }
    }

    /**
     * Zips history from fetchHistory with a catalog query run on the io scheduler, and StateMerger
     * merges both into the given state; history errors are replaced through ListMapper, while an
     * error from the catalog query fails the whole zip.
     */
    public static Observable loadSearchResults(SearchAdapter searchAdapter, SearchState searchState, String str) {
        searchAdapter.getClass();
        Single fetchHistory = SearchApi.fetchHistory(str, 4, 5);
        ListMapper listMapper = ListMapper.INSTANCE;
        Single resumeSingle = fetchHistory.onErrorReturn(listMapper);
        SearchRepository analytics = AppContainer.getInstance().getAnalytics();
        analytics.getClass();
        Single callableSingle = Single.fromCallable(new CatalogSearchQuery(analytics, str)).subscribeOn(Schedulers.io());
        return Single.zip(resumeSingle, callableSingle, new StateMerger(searchState)).toObservable();
    }

    /**
     * A new state has a non-null data holder whose lists are all null.
     */
    public static final class SearchState extends ListModel<SearchData> {
        public SearchState() {
            this.data = new SearchData();
        }
    }

    /**
     * Base of every dropdown row: data is the entry shown and type picks the view type; because
     * this is an inner class, subclasses outside this file call the constructor on an adapter
     * instance.
     */
    public abstract class SearchItem {
        public Object data;
        public ItemType type;

        public abstract View bindView(View view);

        public SearchItem(Object obj, ItemType itemType) {
            this.data = obj;
            this.type = itemType;
        }
    }

    public enum Section2 {
        Sources,
        HotSpots,
        History,
        Recommendations
    }

    /**
     * Section title row; onResults picks its text from a string resource.
     */
    public final class HeaderItem extends SearchItem {
        public String title;

        public HeaderItem(ItemType itemType, String str) {
            super(null, itemType);
            this.title = str;
        }

        @Override
        public final View bindView(View view) {
            SearchHeaderListItem searchHeaderListItem = (SearchHeaderListItem) view;
            // Same recycling rule as the other rows: a view is created only when none is supplied.
            if (searchHeaderListItem == null) {
                searchHeaderListItem = new SearchHeaderListItem(SearchAdapter.this.getContext(), null);
            }
            searchHeaderListItem.getTxtTitle().setText(this.title);
            return searchHeaderListItem;
        }
    }
}
