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
