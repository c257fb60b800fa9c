package app.merge;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import io.reactivex.functions.BiFunction;

import java.util.List;

import search.HistoryEntry;
import search.SearchAdapter;

/**
 * Puts the search history and the local catalog matches into the given state and returns it.
 */
public final class StateMerger implements BiFunction<List<HistoryEntry>, List<CatalogSection>, SearchAdapter.SearchState> {
    public final SearchAdapter.SearchState state;

    public StateMerger(SearchAdapter.SearchState state) {
        this.state = state;
    }

    @Override
    public SearchAdapter.SearchState apply(List<HistoryEntry> history, List<CatalogSection> catalogItems) {
        state.data.history = history;
        state.data.catalogItems = catalogItems;
        return state;
    }
}
