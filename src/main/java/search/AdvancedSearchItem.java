/*
 * Builds the advanced-search row at the foot of the suggestion dropdown; SearchAdapter adds it
 * only when the network is connected and the screen is large. The row holds no data: its style and
 * text come from resources, and a recycled view is reused when one is supplied.
 */
package search;

import android.view.View;

import app.navigation.AdvancedSearchClickListener;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class AdvancedSearchItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public AdvancedSearchItem(SearchAdapter searchAdapter, SearchAdapter.ItemType itemType) {
        // SearchItem is an inner class of SearchAdapter, so its constructor must be called on an
        // adapter instance; data is null because the text comes from a string resource.
        searchAdapter.super(null, itemType);
        this.adapter = searchAdapter;
    }

    @Override
    public final View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        searchListItem.titleView.setTextAppearance(this.adapter.getContext(), R.style.search_links);
        searchListItem.titleView.setText(this.adapter.getContext().getString(R.string.advanced_search));
        searchListItem.setOnClickListener(new AdvancedSearchClickListener(this, 4));
        return searchListItem;
    }
}
