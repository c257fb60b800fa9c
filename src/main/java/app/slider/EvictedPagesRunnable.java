package app.slider;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

/**
 * Runs on the UI thread after page previews were dropped from the slider's cache: each shown page
 * view whose page was dropped looks its preview up again, and so loads it anew.
 */
public final class EvictedPagesRunnable implements Runnable {
    public final PageSliderView.Controller slider;
    public final List<?> pages;

    public EvictedPagesRunnable(PageSliderView.Controller slider, List<?> pages) {
        this.slider = slider;
        this.pages = pages;
    }

    @Override
    public void run() {
        View pagesView = slider.getOwner().pagesView;
        if (!(pagesView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) pagesView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PageSliderPageView) {
                PageSliderPageView pageView = (PageSliderPageView) child;
                if (pageView.page != null && pages.contains(pageView.page)) {
                    pageView.updateImage(false);
                }
            }
        }
    }
}
