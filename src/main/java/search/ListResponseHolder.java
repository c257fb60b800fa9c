package search;

import io.reactivex.Observable;

/**
 * A Filter whose work is an Rx search. The search runs on the filter's worker thread and the
 * last model it emits is handed to onResults on the UI thread. A failed search gives null.
 */
public abstract class ListResponseHolder extends android.widget.Filter {

    public abstract void onResults(ListModel listModel);

    public abstract Observable<? extends ListModel> search(String str);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        String query = constraint == null ? "" : constraint.toString();
        Object last = null;
        try {
            last = search(query).blockingLast(null);
        } catch (Throwable th) {
            timber.log.Timber.e(th);
        }
        results.values = last;
        results.count = last == null ? 0 : 1;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        onResults(results == null ? null : (ListModel) results.values);
    }
}
