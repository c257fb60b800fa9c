package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.catalog2.CatalogErrorConsumer;
import app.catalog2.CatalogFunction;
import app.catalog2.CatalogMergeFunction;
import app.catalog2.CatalogQueryCallable;
import app.catalog2.CategoryTreeBuilder;
import app.catalog2.ObservableFromResponse;
import app.catalog2.ResultConsumer;
import app.di.AppContainer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The title catalog of one service (one per service, kept by app.catalog2.CatalogRegistry). It
 * updates its titles from the server into the catalog database and loads them from there in the
 * background; app.catalog2.ResultConsumer (kind 0) finishes a load. A reload asked for while
 * loading runs once the load ends.
 */
public class Catalog {
    public final Service service;
    /** The titles of the last load. */
    public List<CatalogSection> sections = new ArrayList<>();
    public volatile boolean loading;
    public volatile boolean refreshing;
    public volatile boolean reloadRequested;
    /** The running load; null when none runs. */
    public Disposable request;
    /** Set when the last load failed. */
    public boolean loadFailed;

    public Catalog(Service service, boolean reload) {
        this.service = service;
        reload();
    }

    /** With reload, loads again (or, while a load runs, once it ends); without, keeps the titles. */
    public void refresh(boolean reload) {
        if (!reload) return;
        if (loading) {
            reloadRequested = true;
        } else {
            reload();
        }
    }

    /**
     * Starts a background load: the service's titles (get-titles) are compared with the stored
     * ones, the changed ones are stored and applied, then the titles are read from the catalog
     * database and the categories built.
     */
    public synchronized void reload() {
        reloadRequested = false;
        loadFailed = false;
        loading = true;
        request = Single.fromCallable(new CatalogQueryCallable(new CategoryTreeBuilder(this), 0))
                .flatMap(ObservableFromResponse.INSTANCE)
                .flatMap(new CatalogMergeFunction(this, 0))
                .map(updates -> load())
                .flatMap(new CatalogFunction(0, this))
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultConsumer(0, this), new CatalogErrorConsumer(this, 0));
    }

    /** Reads the titles from the catalog database and keeps them. */
    public List<CatalogSection> load() {
        List<CatalogSection> loaded =
                AppContainer.getInstance().getBookmarkDao().loadSections(new NewspaperFilter());
        sections = loaded != null ? new ArrayList<>(loaded) : new ArrayList<>();
        return sections;
    }

    /** Stores changed titles in the catalog database (in the background) and passes them on. */
    public Single<List<?>> loadUpdates(List<?> updates) {
        return Single.fromCallable(() -> {
            // A title new to the tables is added to this catalog's service.
            for (Object o : updates) {
                if (o instanceof CatalogSection && ((CatalogSection) o).serviceId == 0) ((CatalogSection) o).serviceId = service.id;
            }
            List<?> stored = AppContainer.getInstance().getBookmarkDao().updateCatalog(updates);
            return stored != null ? stored : new ArrayList<>();
        });
    }

    /** Replaces the titles with the same cid by the updated ones; new cids are added. */
    public synchronized void applyUpdates(List<?> updates) {
        if (updates == null) return;
        List<CatalogSection> merged = new ArrayList<>(sections);
        for (Object o : updates) {
            if (!(o instanceof CatalogSection)) continue;
            CatalogSection update = (CatalogSection) o;
            boolean replaced = false;
            for (int i = 0; i < merged.size(); i++) {
                String cid = merged.get(i).cid;
                if (cid != null && cid.equals(update.cid)) {
                    merged.set(i, update);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) merged.add(update);
        }
        sections = merged;
    }

    public void onLoadError() {
        loadFailed = true;
        request = null;
    }

    /** Drops the titles and stops a running load (on sign-out). */
    public synchronized void clear() {
        if (request != null) request.dispose();
        request = null;
        loading = false;
        refreshing = false;
        reloadRequested = false;
        sections = new ArrayList<>();
    }

    /** The language the titles were loaded for. */
    public String languageCode() {
        return Locale.getDefault().getLanguage();
    }
}
