/*
 * Posts a catalog-updated event carrying the incoming list, then returns the list captured at
 * construction rather than the input. The chain therefore emits the earlier result once
 * subscribers are notified.
 */
package app.catalog2;

import bus.EventBus;

import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.CatalogEvent;

import java.util.List;

import io.reactivex.functions.Function;

public final class NotifyCatalogChanged implements Function {

    public final Catalog catalog;
    public final List result;

    @Override
    public final Object apply(Object value) {
        Catalog catalog = this.catalog;
        List result = this.result;
        List list = (List) value;
        EventBus.INSTANCE.post(new CatalogEvent.Updated(catalog, list));
        return result;
    }

    public NotifyCatalogChanged(Catalog catalog, List result) {

        this.catalog = catalog;
        this.result = result;
    }
}
