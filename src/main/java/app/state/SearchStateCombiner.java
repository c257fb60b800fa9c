package app.state;

import app.catalog.SearchApi;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import search.SearchAdapter;

/**
 * Puts the suggested terms into the given state and returns it: the server's suggestions first,
 * then the matching locally searched texts that the server did not already suggest.
 */
public final class SearchStateCombiner implements BiFunction<List, List, SearchAdapter.SearchState> {
    public final SearchAdapter.SearchState state;

    public SearchStateCombiner(SearchAdapter.SearchState state) {
        this.state = state;
    }

    @Override
    public SearchAdapter.SearchState apply(List recommendations, List localMatches) {
        List<SearchApi.SearchTerm> terms = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Object o : recommendations) {
            SearchApi.SearchTerm term = (SearchApi.SearchTerm) o;
            terms.add(term);
            seen.add(String.valueOf(term.text));
        }
        for (Object o : localMatches) {
            String text = String.valueOf(o);
            if (!seen.contains(text)) {
                seen.add(text);
                terms.add(new SearchApi.SearchTerm(text));
            }
        }
        state.data.recommendations = terms;
        return state;
    }
}
