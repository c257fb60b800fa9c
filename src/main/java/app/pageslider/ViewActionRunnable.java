/*
 * Runs one deferred view action chosen by kind. A kind of 0 refreshes a PageSliderView, and any
 * other value shows suggestions on a SearchAutoComplete. The target must be of the type that
 * matches kind, or the cast throws ClassCastException.
 */
package app.pageslider;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class ViewActionRunnable implements Runnable {

    public final int kind;
    public final View target;

    public ViewActionRunnable(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 : ((PageSliderView) target).refresh(); break;
            default: SearchAutoComplete.showSuggestions((SearchAutoComplete)target); break;
        }
    }
}
