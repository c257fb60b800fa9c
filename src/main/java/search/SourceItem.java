/*
 * Binds one CatalogSection as a source row, showing its title and, when the section has one, its
 * issue date beneath it. The date format comes from SearchAdapter, which creates one per results
 * pass and shares it across every source row of that pass.
 */
package search;

import android.view.View;

import app.factories.DispatchClickListener;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.search.SearchSourcesViewHolder;

import java.text.SimpleDateFormat;

public final class SourceItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;
    public final SimpleDateFormat dateFormat;

    public SourceItem(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType, SimpleDateFormat simpleDateFormat) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
        this.dateFormat = simpleDateFormat;
    }

    /** The adapter that shows this row, which handles its selection. */
    public SearchAdapter getController() {
        return this.adapter;
    }

    @Override
    public final View bindView(View view) {
        SearchSourcesViewHolder searchSourcesViewHolder = (SearchSourcesViewHolder) view;
        if (searchSourcesViewHolder == null) {
            searchSourcesViewHolder = new SearchSourcesViewHolder(this.adapter.getContext(), null);
        }
        CatalogSection catalogSection = (CatalogSection) this.data;
        searchSourcesViewHolder.getTxtTitle().setText(catalogSection.title);
        searchSourcesViewHolder.setOnClickListener(new DispatchClickListener(this, catalogSection, 2));
        // A null issueDate hides the description with View.GONE (8), so a recycled row never keeps
        // the previous source's date. Otherwise View.VISIBLE (0) shows the formatted date: a day
        // number, an abbreviated month name and a four-digit year.
        if (catalogSection.issueDate != null) {
            searchSourcesViewHolder.getTxtDescription().setText(this.dateFormat.format(catalogSection.issueDate));
            searchSourcesViewHolder.getTxtDescription().setVisibility(0);
        } else {
            searchSourcesViewHolder.getTxtDescription().setVisibility(8);
        }
        return searchSourcesViewHolder;
    }
}
