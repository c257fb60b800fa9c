/*
 * Consumer whose kind picks the action. Kind 0 treats the holder as a Catalog and clears its
 * loading flag, whatever value arrives. Any other kind treats the holder as a DownloadDispatcher
 * and, on a true Boolean while network use is allowed, calls onReady on each listener.
 */
package app.catalog2;

import app.dispatch.DownloadDispatcher;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.functions.Consumer;

public final class CatalogConsumer implements Consumer {

    public final int kind;
    public final Object catalog;

    @Override
    public final void accept(Object t) {
        switch(this.kind) {
            case 0:
                final Catalog catalog0 = (Catalog) this.catalog;
                catalog0.loading = false;
                break;
            default:
                DownloadDispatcher downloads = (DownloadDispatcher) this.catalog;
                // Both conditions must hold, so a false value or disallowed network leaves the
                // listeners untouched. A null value fails when unboxed.
                if (((Boolean)t).booleanValue() && downloads.settings.isNetworkAllowed()) {
                    Iterator iterator = ((ArrayList) downloads.getListeners()).iterator();

                    while(iterator.hasNext()) {
                        DownloadDispatcher.Listener listener = (DownloadDispatcher.Listener) iterator.next();
                        listener.onReady();
                    }
                }
        }
    }

    public CatalogConsumer(Object catalog, int kind) {
        this.kind = kind;
        this.catalog = catalog;
    }
}
