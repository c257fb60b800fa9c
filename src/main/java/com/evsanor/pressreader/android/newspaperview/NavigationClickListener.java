/*
 * Click listener, shared through INSTANCE, that on each click reads
 * NewspaperViewNavigationPanel.panelMode and posts a new BaseReaderActivity.StateHolder to
 * EventBus.instance.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import bus.EventBus;
import app.listeners2.BaseReaderActivity;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * A singleton instance of this class.
     */
    public static final NavigationClickListener INSTANCE = new NavigationClickListener();

    @Override
    public final void onClick(View view) {
        int mode = NewspaperViewNavigationPanel.panelMode;
        EventBus.instance.post(new BaseReaderActivity.StateHolder());
    }
}
