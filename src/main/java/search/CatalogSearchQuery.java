package search;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Searches the local catalog for the typed text, off the main thread.
 */
public final class CatalogSearchQuery implements Callable<List> {
    public final SearchRepository repository;
    public final String text;

    public CatalogSearchQuery(SearchRepository repository, String text) {
        this.repository = repository;
        this.text = text;
    }

    @Override
    public List call() {
        return repository.searchCatalog(text);
    }
}
