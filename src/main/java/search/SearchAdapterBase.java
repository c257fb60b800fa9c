package search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

/**
 * Base of the search dropdown adapter: a list adapter with a filter, whose pending work is
 * dropped by release().
 */
public abstract class SearchAdapterBase extends BaseAdapter implements Filterable {
    public abstract void release();
}
