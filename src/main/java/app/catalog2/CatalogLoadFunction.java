/*
 * Maps a server response to a deferred category parse. Each apply wraps the response, the builder
 * and the held maps and lists in a ParseCategoriesCallable and returns a Single of it. The same
 * collection objects go to every callable this function creates.
 */
package app.catalog2;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import xml.ServerResponse;

public final class CatalogLoadFunction implements Function {

    public final CategoryTreeBuilder store;
    public final HashMap titles;
    public final HashMap lookup;
    public final List order;
    public final HashMap names;
    public final HashMap map;
    public final List list;

    public CatalogLoadFunction(CategoryTreeBuilder store, HashMap titles, HashMap lookup, List order, HashMap names, HashMap map, List list) {
        this.store = store;
        this.titles = titles;
        this.lookup = lookup;
        this.order = order;
        this.names = names;
        this.map = map;
        this.list = list;
    }

    @Override
    public final Object apply(Object value) {
        ServerResponse response = (ServerResponse) value;
        // fromCallable defers the parse until subscription. observeOn moves only downstream work
        // to the computation scheduler, not the callable itself.
        return Single.fromCallable(new ParseCategoriesCallable(this.store, response, this.titles, this.lookup, this.order, this.names, this.map, this.list)).observeOn(Schedulers.computation());
    }
}
