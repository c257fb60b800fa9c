/*
 * Builds a settings row in code as a vertical title-over-description pair and sends taps to a
 * settable action. setDescription keeps the description's visibility in step with its text, so
 * with no description the row shows only the title.
 */
package com.evsanor.pressreader.android.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One row of a settings screen: a title with a description under it (the description is hidden
 * while empty). A tap runs {@link #clickAction} when one is set.
 */
public class SettingsItemView extends LinearLayout {

    /** Run when the row is tapped; null makes the tap do nothing. */
    @Nullable
    public Function0<Unit> clickAction;

    private final TextView titleView;
    private final TextView descriptionView;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp is converted to pixels and rounded rather than truncated, so density 1.33 gives
        // 21.28, which becomes 21 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextAppearance(android.R.style.TextAppearance_Medium);
        descriptionView = new TextView(context);
        descriptionView.setTextAppearance(android.R.style.TextAppearance_Small);
        // The description starts hidden because it has no text until setDescription gives it some.
        descriptionView.setVisibility(View.GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener reads clickAction at tap time, so an action set or replaced later takes
        // effect without registering the listener again.
        setOnClickListener(v -> {
            if (clickAction != null) {
                clickAction.invoke();
            }
        });
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    public void setDescription(@Nullable CharSequence description) {
        descriptionView.setText(description);
        // Null or empty text hides the view with GONE, so it takes no space; any non-empty text
        // shows it again.
        descriptionView.setVisibility(description == null || description.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
