package app.catalog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import xml.ServerResponse;

/**
 * Parses a categories reply on the thread that calls it: store walks the reply into lookup
 * (categories by name; an existing entry is updated in place). order then holds the top-level
 * categories and list every category known to lookup, each sorted by its order field; list is
 * returned. The maps and lists may be shared by several calls, which then add to one another. A
 * null reply leaves them as they are.
 */
public final class ParseCategoriesCallable implements Callable<List> {
    public final CategoryTreeBuilder store;
    public final ServerResponse response;
    public final HashMap titles;
    public final HashMap lookup;
    public final List order;
    public final HashMap names;
    public final HashMap map;
    public final List list;

    public ParseCategoriesCallable(CategoryTreeBuilder store, ServerResponse response, HashMap titles, HashMap lookup, List order, HashMap names, HashMap map, List list) {
        this.store = store;
        this.response = response;
        this.titles = titles;
        this.lookup = lookup;
        this.order = order;
        this.names = names;
        this.map = map;
        this.list = list;
    }

    @Override
    public List call() {
        if (response == null) {
            return list;
        }
        store.parseCategories(lookup, response, null);
        List all = new ArrayList(lookup.values());
        Collections.sort(all, SortComparator.INSTANCE);
        order.clear();
        for (Object c : all) {
            if (((Category) c).parent == null) {
                order.add(c);
            }
        }
        list.clear();
        list.addAll(all);
        return list;
    }
}
