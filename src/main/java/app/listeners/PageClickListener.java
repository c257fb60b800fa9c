package app.listeners;

import android.view.View;

import app.pageslider.PageSliderAdapter;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

/**
 * Click listener of the page slider's page previews. Kind 1 tells the adapter which preview was
 * tapped; the clicked view must then be a PageSliderPageView. Other kinds do nothing.
 */
public final class PageClickListener implements View.OnClickListener {
    public final PageSliderAdapter adapter;
    public final int kind;

    public PageClickListener(PageSliderAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            adapter.onPageTapped((PageSliderPageView) view);
        }
    }
}
