package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

import favorites.ValueMapper;

import java.util.concurrent.Callable;

/**
 * Run on the io scheduler once a layout is loaded: reads the favourite titles when they are not
 * read yet. True when this call read them, so the reader resets and redraws its display box.
 */
public final class RefreshCheckCallable implements Callable<Boolean> {
    public final NewspaperView view;

    public RefreshCheckCallable(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final Boolean call() {
        ValueMapper favourites = view.getFavoritesMapper();
        // The reader's own start-up load may have finished in the meantime.
        if (favourites.isLoaded()) {
            return false;
        }
        favourites.load(view.getCatalogRepository());
        return true;
    }
}
