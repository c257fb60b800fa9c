package model;

import app.catalog.SearchApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the fts/GetRecommendation reply (a JSON array of suggested texts) to search terms, in
 * server order. A null or non-array reply gives an empty list; elements that are not plain
 * values are skipped.
 */
public final class SearchResultMapper implements Function<JsonElement, List<SearchApi.SearchTerm>> {
    public static final SearchResultMapper instance = new SearchResultMapper();

    @Override
    public List<SearchApi.SearchTerm> apply(JsonElement response) {
        List<SearchApi.SearchTerm> terms = new ArrayList<>();
        if (response == null || !response.isJsonArray()) {
            return terms;
        }
        JsonArray array = response.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element != null && element.isJsonPrimitive()) {
                terms.add(new SearchApi.SearchTerm(element.getAsString()));
            }
        }
        return terms;
    }
}
