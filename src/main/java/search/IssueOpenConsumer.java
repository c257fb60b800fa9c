/*
 * Handles the result of resolving a tapped catalog source and opens a screen. When the resolved
 * section reports issues, it opens search results for the tapped item; otherwise it opens the
 * resolved section's issue directly. The tapped item supplies the search text and cid, while the
 * resolved section decides the branch and supplies the issue's cid and date.
 */
package search;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import navigation.AppComponentProvider;

import app.di.AppContainer;

import app.ui2.ClickedFlag;

import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

public final class IssueOpenConsumer implements Consumer {
    public final SearchAdapter adapter;
    public final CatalogSection item;

    public IssueOpenConsumer(SearchAdapter adapter, CatalogSection item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void accept(Object obj) {
        SearchAdapter searchAdapter = this.adapter;
        CatalogSection catalogSection = this.item;
        ClickedFlag<?> sectionResult = (ClickedFlag<?>) obj;
        // Throws NullPointerException before any routing if no adapter was given.
        Objects.requireNonNull(searchAdapter);
        CatalogSection resolvedSection = (CatalogSection) sectionResult.value;
        // A null resolved value opens nothing.
        if (resolvedSection != null) {
            if (resolvedSection.issueCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("search_text", catalogSection.title);
                intent.putExtra("issue_cid", catalogSection.cid);
                intent.putExtra("requestForResult", 511);
                AppContainer.getInstance().getCacheManager().openSearchResults(AppComponentProvider.getMainRouter(searchAdapter.getContext()), intent);
            } else {
                // Locale.US keeps the eight-digit year-month-day string in ASCII digits whatever
                // the device locale.
                String format = new SimpleDateFormat("yyyyMMdd", Locale.US).format(resolvedSection.issueDate);
                AppContainer.getInstance().getCacheManager().openIssue(AppComponentProvider.getRouter(searchAdapter.getContext()), resolvedSection.cid, null, format, 511);
            }
        }
    }
}
