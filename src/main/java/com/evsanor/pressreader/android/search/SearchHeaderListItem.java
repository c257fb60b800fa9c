/*
 * Builds a header row in code: a bold, single-line title inside a padded layout. The owner sets
 * the title's text through getTxtTitle.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section header row of the search dropdown.
 */
public class SearchHeaderListItem extends LinearLayout {
    private final TextView txtTitle;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp is converted to pixels for the screen density, so density 2.0 gives 16 px. The left
        // and right sides get twice that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        txtTitle = new TextView(context);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setSingleLine(true);
        addView(txtTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Exposes the title view so the dropdown's adapter can set its text.
     */
    public TextView getTxtTitle() {
        return txtTitle;
    }
}
