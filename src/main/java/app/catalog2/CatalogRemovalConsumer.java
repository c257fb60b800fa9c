/*
 * Handles a sign-out event by tearing down that service's catalog. Under the registry lock it
 * fetches the catalog, clears it and drops it from the map. It then posts a CatalogRemovedEvent
 * outside the lock.
 */
package app.catalog2;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;

import events.CatalogRemovedEvent;
import events.SignOutEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class CatalogRemovalConsumer implements Consumer {
    public static final CatalogRemovalConsumer INSTANCE = new CatalogRemovalConsumer();

    @Override
    public final void accept(Object value) {
        SignOutEvent signOutEvent = (SignOutEvent) value;
        CompositeDisposable scheduler = CatalogRegistry.scheduler;
        Service service = signOutEvent.service;
        Catalog catalog;
        // Holding the class lock across fetch, clear and remove stops another thread's getOrCreate
        // from seeing or recreating the entry midway. If no entry existed, getOrCreate creates one
        // only for it to be cleared and removed.
        synchronized (CatalogRegistry.class) {
            catalog = CatalogRegistry.getOrCreate(service, false);
            catalog.clear();
            CatalogRegistry.catalogs.remove(service.id);
        }
        // Subscribers run after the lock is released, so they never execute while the registry is
        // locked.
        EventBus.INSTANCE.post(new CatalogRemovedEvent(catalog));
    }
}
