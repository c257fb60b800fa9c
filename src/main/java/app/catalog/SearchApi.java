/*
 * Builds the full-text search requests: recommendations, fetching history and removing history.
 * Each is a GET whose JSON reply is then mapped: recommendations become a list of SearchTerm,
 * history becomes a list of HistoryEntry, and removal only signals completion. SearchTerm holds
 * the text of one term.
 */
package app.catalog;

import android.text.TextUtils;

import app.di.AppContainer;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import model.SearchResultMapper;

import search.HistoryEntry;

import java.util.List;

import com.evsanor.pressreader.android.core.Service;

public final class SearchApi {

    public static Single<List<SearchTerm>> searchRecommendations(String owner, int rowCount) {
        // These calls take no Service argument; the request target comes from getCurrentService().
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "fts/GetRecommendation");
        request.addParameter("pattern", owner);
        request.addParameter("rowCount", String.valueOf(rowCount));

        // SearchResultMapper turns the JSON reply into a list of SearchTerm objects.
        return request.execute().map(SearchResultMapper.instance);
    }

    public static Completable removeHistory(int searchType) {
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "fts/RemoveHistory");
        request.addParameter("SearchArea", String.valueOf(searchType));
        // Completable.fromSingle drops the reply value; it completes on success and errors on
        // failure.
        Single response = request.execute();
        return Completable.fromSingle(response);
    }

    public static Single<List<HistoryEntry>> fetchHistory(String owner, int searchType, int rowCount) {
        // Looks up the current service at call time, then delegates to the overload below.
        return fetchHistory(AppContainer.getInstance().getServiceManager().getCurrentService(), owner, searchType, rowCount);
    }

    /** The search history of the given service. */
    public static Single<List<HistoryEntry>> fetchHistory(Service service, String owner, int searchType, int rowCount) {
        ApiRequest request = new ApiRequest(service, "fts/GetHistory");
        // The content proxy flag is always set, and searchType is sent as SearchArea.
        request.addParameter("useContentProxy", String.valueOf(true));
        request.addParameter("SearchArea", String.valueOf(searchType));
        request.addParameter("pattern", owner);
        request.addParameter("rowCount", String.valueOf(rowCount));

        return request.execute().map(HistoryItemsMapper.instance);
    }

    /** The service's last searches that start with the pattern, at most limit of them. */
    public static Single<List<HistoryEntry>> getRecentSearches(String pattern, Service service, int limit) {
        // Passes 0 as the search type; the pattern and limit become the pattern and rowCount
        // parameters.
        return fetchHistory(service, pattern, 0, limit);
    }

    public static final class SearchTerm {
        public String text;

        public SearchTerm(String text) {
            this.text = text;
        }

        /** The term (text); Kotlin callers read it as {@code value}. */
        public String getValue() {
            return text;
        }

        @Override
        public String toString() {
            // If text is null or empty, this falls back to Object.toString, which gives the class
            // name and hash.
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
            return super.toString();
        }
    }
}
