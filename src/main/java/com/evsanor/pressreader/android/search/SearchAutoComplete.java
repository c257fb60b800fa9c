package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.radio.DeferredAction;
import search.ListModel;
import search.SearchAdapter;
import timber.log.Timber;

/**
 * The text field of the search dropdown. Results arrive for a query; a result or error for a
 * query that is no longer the field's text is dropped.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * The dropdown adapter that shows the results; null until the owner sets it.
     */
    public SearchAdapter searchAdapter;

    /**
     * A suggestion request waiting for the field to be attached; runDeferred shows it.
     */
    public boolean suggestionsPending;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static boolean isCurrent(SearchAutoComplete view, CharSequence query) {
        return TextUtils.equals(query == null ? "" : query.toString(), view.getText() == null ? "" : view.getText().toString());
    }

    public static void onSearchResult(SearchAutoComplete view, CharSequence query, ListModel model) {
        if (!isCurrent(view, query)) {
            return;
        }
        if (view.searchAdapter != null) {
            view.searchAdapter.filter.onResults(model);
        }
        showSuggestions(view);
    }

    public static void onSearchError(SearchAutoComplete view, CharSequence query, Throwable error) {
        Timber.e(error, "search failed");
        if (!isCurrent(view, query)) {
            return;
        }
        dismissDropDown(view);
    }

    /**
     * Shows the dropdown when the field is attached to a window; otherwise the request waits for
     * runDeferred.
     */
    public static void showSuggestions(SearchAutoComplete view) {
        if (view.getWindowToken() == null || !view.isShown()) {
            view.suggestionsPending = true;
            return;
        }
        view.suggestionsPending = false;
        if (view.getAdapter() != null) {
            view.showDropDown();
        }
    }

    /** A request that waited for the field is shown once the field is attached and laid out. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (suggestionsPending) {
            post(new DeferredAction(this, 1));
        }
    }

    public static void runDeferred(SearchAutoComplete view) {
        if (view.suggestionsPending) {
            showSuggestions(view);
        }
    }

    public static void dismissDropDown(SearchAutoComplete view) {
        view.suggestionsPending = false;
        view.dismissDropDown();
    }
}
