/*
 * Reacts to an emitted value in one of two ways chosen by type. Type 0 ignores the value and, if
 * the weakly held view is still alive, posts an AnimationStarter onto that view. Any other type
 * passes the value as a ListModel to SearchAutoComplete.onSearchResult, together with the query
 * held in second.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import java.lang.ref.WeakReference;

import search.ListModel;

public final class DelayedViewConsumer implements Consumer {
    public final int type;
    public final Object first;
    public final Object second;

    @Override
    public final void accept(Object value) {
        switch (type) {
            case 0:
                {
                    PageOverlayBase overlay = (PageOverlayBase) this.first;
                    WeakReference viewRef = (WeakReference) this.second;
                    View view = (View) viewRef.get();
                    if (view != null) {
                        view.post(new AnimationStarter(overlay, viewRef));
                    }
                    return;
                }
            default:
                SearchAutoComplete.onSearchResult((SearchAutoComplete) this.first, (CharSequence) this.second, (ListModel) value);
                return;
        }
    }

    public DelayedViewConsumer(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
