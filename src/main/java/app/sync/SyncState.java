package app.sync;

import io.reactivex.disposables.Disposable;

/**
 * The state of a sync with the service: the request in flight, null when none runs (its error
 * handler, app.catalog2.CatalogErrorConsumer kind 1, clears it).
 */
public final class SyncState {
    public Disposable pendingRequest;
}
