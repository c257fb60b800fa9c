/*
 * Error consumer chosen by kind. Kind 0 logs the throwable under the Catalog tag, reports the load
 * error to the Catalog and clears its refreshing and loading flags. Other kinds drop the pending
 * request held by a SyncState.
 */
package app.catalog2;

import app.sync.SyncState;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class CatalogErrorConsumer implements Consumer {

    public final int kind;
    public final Object catalog;

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0: {
                Catalog catalog0 = (Catalog) this.catalog;
                Throwable e = (Throwable) t;
                Timber.Forest log = Timber.Forest;
                log.tag("Catalog");
                log.e(e);
                // onLoadError runs before the flags are cleared, so it still sees them set.
                catalog0.onLoadError();
                catalog0.refreshing = false;
                catalog0.loading = false;
                break;
            }
            default:
                SyncState holder = (SyncState) this.catalog;
                holder.pendingRequest = null;
        }

    }

    public CatalogErrorConsumer(Object catalog, int kind) {
        this.kind = kind;
        this.catalog = catalog;
    }
}
