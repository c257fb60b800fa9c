/*
 * Binds one SearchApi.SearchTerm as a suggestion row: its text becomes the title, and a
 * SearchTermClickListener built with this row and the term handles taps.
 */
package search;

import android.view.View;

import app.catalog.SearchApi;

import app.events.SearchTermClickListener;

import com.evsanor.pressreader.android.search.SearchListItem;

public final class RecommendationItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public RecommendationItem(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override
    public final View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // The cast holds because SearchAdapter builds this row only from entries of
        // SearchData.recommendations.
        SearchApi.SearchTerm searchTerm = (SearchApi.SearchTerm) this.data;
        searchListItem.titleView.setText(searchTerm.text);
        searchListItem.setOnClickListener(new SearchTermClickListener(this, searchTerm, 1));
        return searchListItem;
    }
}
