package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's search field (toolbar and navigation panel): an AppCompat SearchView that starts
 * collapsed to its icon.
 */
public class SearchView extends androidx.appcompat.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the view in its starting state: collapsed to the icon, with no query and no focus.
     */
    public void initialize() {
        setIconifiedByDefault(true);
        setQuery(null, false);
        setIconified(true);
        clearFocus();
    }

    /** The text field the query is typed in; it shows the suggestions popup. */
    public final android.widget.AutoCompleteTextView queryInput = findViewById(androidx.appcompat.R.id.search_src_text);

    /** True while the search field is open (not collapsed to its icon). */
    public boolean isSearchActive() {
        return !isIconified();
    }

    /** Closes the suggestions popup; with clearFocus true the text field also gives up the focus. */
    public void hideSuggestions(boolean clearFocus) {
        if (queryInput != null) {
            queryInput.dismissDropDown();
            if (clearFocus) {
                queryInput.clearFocus();
            }
        }
    }

    /**
     * Opens the search field; with focus true the field also takes the focus.
     */
    public void expand(boolean focus) {
        setIconified(false);
        if (focus) {
            requestFocus();
        } else {
            clearFocus();
        }
    }
}
