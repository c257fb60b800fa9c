package search;

import android.view.View;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;

/**
 * Click on a dropdown row that carries a value. Kind 0: a hot spot row, which searches for the
 * hot spot's title. Other kinds are not used.
 */
public final class TranslateClickListener implements View.OnClickListener {
    public final SearchAdapter.SearchItem item;
    public final Object value;
    public final int kind;

    public TranslateClickListener(SearchAdapter.SearchItem item, Object value, int kind) {
        this.item = item;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                HotSpotItem hotSpotItem = (HotSpotItem) item;
                HotSpotInfo hotSpot = (HotSpotInfo) value;
                hotSpotItem.adapter.searchView.setQuery(hotSpot.title, true);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
