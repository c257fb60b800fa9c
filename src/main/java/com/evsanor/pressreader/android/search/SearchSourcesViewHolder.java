/*
 * Builds a two-line catalog row in code: a vertical layout with a title above a description, both
 * single-line. The caller fills both through the two getters.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dropdown row for a catalog source: its title and, below it, the latest issue date.
 */
public class SearchSourcesViewHolder extends LinearLayout {
    private final TextView txtTitle;
    private final TextView txtDescription;

    public SearchSourcesViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp is converted to pixels for the current density and applied on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        txtTitle = new TextView(context);
        txtTitle.setSingleLine(true);
        txtDescription = new TextView(context);
        txtDescription.setSingleLine(true);
        // The order of these calls sets the stacking: the title comes first, with the description
        // below it.
        addView(txtTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(txtDescription, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    /**
     * Returns the second line, which the caller fills with the source's latest issue date.
     */
    public TextView getTxtDescription() {
        return txtDescription;
    }
}
