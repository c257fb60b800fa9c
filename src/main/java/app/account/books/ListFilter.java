package app.account.books;

import io.reactivex.functions.Function;

import java.util.List;

import search.SearchAdapter;

/**
 * Kind 2: puts the hot spot list into the search dropdown's current state and returns that
 * state. The owner is the dropdown's SearchFilter. Other kinds are not used.
 */
public final class ListFilter implements Function<Object, Object> {
    public final Object owner;
    public final int kind;

    public ListFilter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 2: {
                SearchAdapter adapter = ((SearchAdapter.SearchFilter) owner).owner();
                SearchAdapter.SearchState state = adapter.searchState;
                state.data.hotSpots = (List) value;
                return state;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
