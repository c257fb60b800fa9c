package app.events;

import android.view.View;

import app.catalog.SearchApi;
import search.RecommendationItem;

/**
 * Click on a suggested search term. Kind 1: the row is a RecommendationItem and the term is run
 * as the search query. Other kinds are not used.
 */
public final class SearchTermClickListener implements View.OnClickListener {
    public final Object item;
    public final Object value;
    public final int kind;

    public SearchTermClickListener(Object item, Object value, int kind) {
        this.item = item;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                RecommendationItem row = (RecommendationItem) item;
                SearchApi.SearchTerm term = (SearchApi.SearchTerm) value;
                row.adapter.searchView.setQuery(term.text, true);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
