package app.navigation;

import android.content.Intent;
import android.view.View;

import app.di.AppContainer;
import navigation.AppComponentProvider;
import search.AdvancedSearchItem;
import search.SearchAdapter;

/**
 * Click on the "advanced search" row. Kind 4: opens the full search results screen for the text
 * typed so far. Other kinds are not used.
 */
public final class AdvancedSearchClickListener implements View.OnClickListener {
    public final Object item;
    public final int kind;

    public AdvancedSearchClickListener(Object item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                SearchAdapter adapter = ((AdvancedSearchItem) item).adapter;
                Intent intent = new Intent();
                intent.putExtra("search_text", String.valueOf(adapter.searchView.getQuery()));
                AppContainer.getInstance().getCacheManager().openSearchResults(AppComponentProvider.getMainRouter(adapter.getContext()), intent);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
