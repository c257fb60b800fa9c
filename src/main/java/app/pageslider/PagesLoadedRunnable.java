/*
 * Searches the owner's pagesView tree depth first and asks a page view to redraw only when its
 * page is in the given list. Other views are skipped, and nested groups are searched as deep as
 * they go. The controller and the list are fixed when the runnable is built.
 */
package app.pageslider;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

import article.media.PageInfo;

/**
 * Runs on the UI thread once previews of some pages are ready: each shown page view of those pages
 * looks its preview up again.
 */
public final class PagesLoadedRunnable implements Runnable {
    public final PageSliderView.Controller controller;
    public final List<PageInfo> pages;

    public PagesLoadedRunnable(PageSliderView.Controller controller, List<PageInfo> pages) {
        this.controller = controller;
        this.pages = pages;
    }

    @Override
    public void run() {
        refresh(controller.getOwner().pagesView);
    }

    private void refresh(View view) {
        // Page views are matched before groups. If a page view is also a ViewGroup, its children
        // are never visited.
        if (view instanceof PageSliderPageView) {
            PageSliderPageView pageView = (PageSliderPageView) view;
            // A view with no page is skipped. The list match uses PageInfo equality.
            if (pageView.page != null && pages.contains(pageView.page)) {
                pageView.updateImage(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i));
            }
        }
    }
}
