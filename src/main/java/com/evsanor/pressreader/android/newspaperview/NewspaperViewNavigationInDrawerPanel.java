package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The navigation panel as it sits inside the reader's drawer. The drawer slides it in and out, so
 * the panel itself always stays open at translation 0 and never auto-scrolls.
 */
public class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel {

    public NewspaperViewNavigationInDrawerPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        translationLocked = true;
    }

    @Override
    public void setPanelOpen(boolean open, int time) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        setTranslationX(0);
        if (!open && searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public void setAutoScrollEnabled(boolean scrollEnabled) {
        autoScrollEnabled = false;
    }
}
