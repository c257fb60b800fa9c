package search;

import io.reactivex.functions.Action;

/**
 * Clears the search history the device keeps for the catalog search. The repository searches the
 * local catalog tables and keeps no search history of its own (the history is kept by the
 * server and removed there through SearchApi.removeHistory), so there is nothing on the device
 * to delete and run() completes at once.
 */
public final class ClearHistoryAction implements Action {
    public final SearchRepository repository;

    public ClearHistoryAction(SearchRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
    }
}
