package search;

import android.view.View;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.FontClickListener;
import com.evsanor.pressreader.android.search.SearchListItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The "clear search history" row. A click clears the stored history (FontClickListener, func 3)
 * and then hides the suggestions. The row presents its own clear action, so presenter is the row
 * itself and its disposables hold the clearing work.
 */
public final class SearchDropdown extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;
    public final SearchDropdown presenter = this;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SearchDropdown(SearchAdapter searchAdapter, SearchAdapter.ItemType itemType) {
        searchAdapter.super(null, itemType);
        this.adapter = searchAdapter;
    }

    @Override
    public final View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        searchListItem.titleView.setText(this.adapter.getContext().getString(R.string.clear_search_history));
        searchListItem.setOnClickListener(new FontClickListener(this, 3));
        return searchListItem;
    }
}
