/*
 * Provides two RxJava mappings, picked by the int. With 0 it ignores its input and returns the
 * held object; with any other value it puts the input list of strings into the search filter
 * owner's ListModel and returns that model.
 */
package app.catalog;

import java.util.List;

import search.ListModel;
import search.SearchAdapter;

public final class StringOrListMapper implements io.reactivex.functions.Function {
    public final Object source;

    public StringOrListMapper(Object source, int i) {
        this.i = i;
        this.source = source;
    }

    @Override
    public Object apply(Object input) {
        switch (i) {
            case 0:
                return source;
            default:
                List<String> entries = (List<String>) input;
                ListModel model = ((SearchAdapter.SearchFilter) source).owner().getListModel();
                // This replaces the items of a model held by the filter's owner, so anything else
                // holding that model sees the new list.
                model.state.items = entries;
                return model;
        }
    }

    public final int i;
}
