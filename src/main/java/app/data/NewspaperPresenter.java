package app.data;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import io.reactivex.SingleEmitter;

/**
 * Loads the catalog's newspapers for a filter (NewspaperFetchTask runs it on subscription).
 */
public interface NewspaperPresenter {

    List<CatalogSection> loadNewspapers(NewspaperFilter filter, SingleEmitter<?> emitter);

    /** One listed newspaper, as the sort comparators see it. */
    class Entry {
        public final CatalogSection newspaper;

        public Entry(CatalogSection newspaper) {
            this.newspaper = newspaper;
        }
    }
}
