package app.catalog;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import model.SearchResultMapper;

import search.HistoryEntry;

import java.util.List;

public final class SearchApi {

    public static xt.u_2<List<SearchTerm>> searchRecommendations(String owner, int rowCount) {
        // These calls take no Service argument; the request target comes from e_2.a().
        ApiRequest request = new ApiRequest(com.braze.ui.widget.e_2.a(), "fts/GetRecommendation");
        request.addParameter("pattern", owner);
        request.addParameter("rowCount", String.valueOf(rowCount));

        return request.execute().s(SearchResultMapper.instance);
    }

    public static xt.b_2 removeHistory(int searchType) {
        ApiRequest request = new ApiRequest(com.braze.ui.widget.e_2.a(), "fts/RemoveHistory");
        request.addParameter("SearchArea", String.valueOf(searchType));
        xt.u_2 response = request.execute();
        return new fu.k_2<>(response);
    }

    public static xt.u_2<List<HistoryEntry>> fetchHistory(String owner, int searchType, int rowCount) {
        ApiRequest request = new ApiRequest(com.braze.ui.widget.e_2.a(), "fts/GetHistory");
        // Always sends the string "true".
        request.addParameter("useContentProxy", String.valueOf(true));
        request.addParameter("SearchArea", String.valueOf(searchType));
        request.addParameter("pattern", owner);
        request.addParameter("rowCount", String.valueOf(rowCount));

        return request.execute().s(HistoryItemsMapper.instance);
    }

    public static final class SearchTerm {
        public String text;

        public SearchTerm(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Falls back to Object.toString when text is null or empty, so a blank term still
            // prints something.
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
            return super.toString();
        }
    }
}
