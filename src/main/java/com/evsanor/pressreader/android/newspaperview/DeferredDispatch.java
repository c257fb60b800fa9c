/*
 * Runs a deferred selection callback chosen by type. Type 0 sends the payload to the render view's
 * listener as an item selection; any other type hands a Tag to the tags panel's listener. The view
 * and payload must match the casts for their type.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import media.Tag;

public final class DeferredDispatch implements Runnable {
    public final int type;
    public final View view;
    public final Object payload;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    // Type 0 needs a BaseRenderView whose listener is a
                    // NewspaperView.RenderViewListener; a wrong pairing fails at the cast only
                    // when the runnable runs.
                    BaseRenderView renderView = (BaseRenderView) this.view;
                    Object payload = this.payload;
                    KeyEvent keyEvent = renderView.lastKeyEvent;
                    // A long key press suppresses the dispatch
                    if (keyEvent == null || !keyEvent.isLongPress()) {
                        ((NewspaperView.RenderViewListener) renderView.listener).onItemSelected(payload);
                    }
                    return;
                }
            default:
                {
                    TagsPanel panel = (TagsPanel) this.view;
                    Tag tag = (Tag) this.payload;
                    TagsPanel.OnTagSelectedListener listener = panel.tagSelectedListener;
                    // With no listener set, the tag is dropped.
                    if (listener != null) {
                        listener.onTagSelected(tag);
                    }
                    return;
                }
        }
    }

    public DeferredDispatch(View view, Object payload, int type) {
        this.type = type;
        this.view = view;
        this.payload = payload;
    }
}
