/*
 * Builds a dropdown row in code: a horizontal layout, centered vertically, that holds one
 * single-line title. The caller fills the title through titleView.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One text row of the search dropdown (history, hot spot, suggestion, advanced search).
 */
public class SearchListItem extends LinearLayout {
    public final TextView titleView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp is converted to pixels, so density 3.0 gives 36 px, and used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        // A width of 0 with weight 1 lets the title take all the row's remaining width.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
