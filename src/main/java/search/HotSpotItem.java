/*
 * Binds one HotSpotInfo as a row under the hot-spots header, showing its title and attaching a
 * TranslateClickListener built with this row and the hot spot.
 */
package search;

import android.view.View;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class HotSpotItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public HotSpotItem(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override
    public final View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // The cast holds because SearchAdapter creates this row only from entries of
        // SearchData.hotSpots.
        HotSpotInfo hotSpotInfo = (HotSpotInfo) this.data;
        searchListItem.titleView.setText(hotSpotInfo.title);
        searchListItem.setOnClickListener(new TranslateClickListener(this, hotSpotInfo, 0));
        return searchListItem;
    }
}
