/*
 * Binds one history entry as a dropdown row: the entry's text becomes the title, and a
 * HistoryClickListener built with this row and the entry handles taps.
 */
package search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.fragment.order.HistoryClickListener;

public final class HistoryItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public HistoryItem(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override
    public final View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        // A null view means the list has no recycled view of this type, so a fresh row is created.
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        HistoryEntry historyEntry = (HistoryEntry) this.data;
        searchListItem.titleView.setText(historyEntry.text);
        searchListItem.setOnClickListener(new HistoryClickListener(this, historyEntry, 1));
        return searchListItem;
    }
}
