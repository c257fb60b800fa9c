package app.fragment.order;

import android.view.View;

import search.HistoryEntry;
import search.HistoryItem;

/**
 * Click on a past search. Kind 1: the row is a HistoryItem and its text is searched again.
 * Other kinds are not used.
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final Object item;
    public final Object value;
    public final int kind;

    public HistoryClickListener(Object item, Object value, int kind) {
        this.item = item;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                HistoryItem row = (HistoryItem) item;
                HistoryEntry entry = (HistoryEntry) value;
                row.adapter.searchView.setQuery(entry.text, true);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
