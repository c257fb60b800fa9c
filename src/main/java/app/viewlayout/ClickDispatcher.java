/*
 * Click listener that picks its action by selectorIndex. With 0, a LocalStoreToolBar owner sends a
 * back press to its activity. Any other index refreshes a FeedAdapter owner. The owner's type must
 * match the index, or the cast throws on click.
 */
package app.viewlayout;

import android.view.View;

import common.AppComponentProvider;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

import home.feed.FeedAdapter;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    public final int selectorIndex;
    public final Object owner;

    public ClickDispatcher(Object owner, int selectorIndex) {
        this.selectorIndex = selectorIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View ownerView) {
        switch (selectorIndex) {
            case 0:
                LocalStoreToolBar lstore = (LocalStoreToolBar)owner;
                AppComponentProvider.getActivity(lstore.getContext()).onBackPressed();
                break;
            default:
                ((FeedAdapter)owner).refresh();
                break;
        }
    }
}
