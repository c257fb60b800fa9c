package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.IssueItem;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderItem;
import app.pageslider.PageSliderTouchListener;
import article.media.PageInfo;
import common.AppComponentProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The reader's strip of page previews, one item per spread. A tap selects the page in the issue
 * (through the controller) and tells the listener. The full slider opens over the page view; the
 * compact one ({@link PageSliderCompact}) sits in the toolbar.
 */
public class PageSliderView extends FrameLayout {
    /** Read by click handlers to make sure this class is loaded; carries no state. */
    public static final int INIT_MARKER = 0;

    /** Told when the reader picks a page in the slider. */
    public interface Listener {
        void onPageSelected(PageInfo page);
    }

    public boolean showPages = true;
    public final Controller controller;
    /** The page the reader picked last. */
    public PageInfo selectedPage;
    /** The controller's selected page at the last update. */
    public PageInfo currentPage;
    public final RecyclerView pagesView;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public Listener listener;
    /** The view touched last inside the strip. */
    public View touchedView;
    public PageSliderAdapter adapter;
    public boolean expanded;
    public boolean opened;

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new Controller();
        LayoutInflater.from(context).inflate(getLayout(), this);
        pagesView = findViewById(R.id.pagesView);
        pagesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            pagesView.addItemDecoration(decoration);
        }
        pagesView.setOnTouchListener(new PageSliderTouchListener(this));
        updateVisibility();
    }

    // Layout hooks, overridden by the compact variant.

    public boolean isCompact() {
        return false;
    }

    /** Called after the list of pages was refreshed. */
    public void onPagesChanged() {
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    /** Height of the strip: the preview height plus room for the page numbers, 0 when hidden. */
    public int getPagesHeight() {
        return showPages ? PageSliderPageView.defaultImageHeight + (int) (56 * ScreenUtils.density) : 0;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public PageSliderAdapter createAdapter() {
        return new PageSliderAdapter(AppComponentProvider.get(getContext()), controller) {
            @Override
            public void onPageTapped(PageSliderPageView view) {
                try {
                    controller.selectPage(view.page);
                    selectedPage = view.page;
                    updatePages(false, false);
                } finally {
                    if (view.page != null) {
                        scrollToPage(view.page.pageNumber);
                    }
                }
            }
        };
    }

    /** The reader's name for {@link #controller}. */
    public Controller getPageSliderController() {
        return controller;
    }

    /** Shows the pages of an issue: one item per spread, the cover and lone pages on their own. */
    public void bind(IssueItem item) {
        controller.issue = item;
        controller.selectedPage = null;
        controller.pendingRequests.clear();
        controller.pageGroups.clear();
        if (item != null && item.titleInfo != null) {
            List<PageInfo> pages = item.titleInfo.getPages(false);
            List<PageInfo> spread = null;
            for (PageInfo page : pages) {
                PageSliderItem sliderItem;
                if (spread != null && !page.isCover() && !page.opensSpread() && spread.size() == 1) {
                    sliderItem = (PageSliderItem) controller.pendingRequests.get(controller.pendingRequests.size() - 1);
                    sliderItem.rightPage = page;
                    spread.add(page);
                    spread = null;
                    continue;
                }
                sliderItem = new PageSliderItem();
                sliderItem.leftPage = page;
                spread = new ArrayList<>();
                spread.add(page);
                controller.pageGroups.put(controller.pendingRequests.size(), spread);
                controller.pendingRequests.add(sliderItem);
                if (page.isSinglePage() || !page.opensSpread()) {
                    spread = null;
                }
            }
        }
        adapter = createAdapter();
        pagesView.setAdapter(adapter);
        updatePages(true, false);
        updateVisibility();
    }

    /** Binds the same issue again, for example after its layout changed. */
    public void reload() {
        bind(controller.issue);
    }

    /** Follows the issue's current page. */
    public void refresh() {
        controller.selectedPage = null;
        updatePages(true, false);
    }

    /**
     * Takes the controller's selected page, redraws the items and, when asked, scrolls to it. A
     * newly picked page is reported to the listener.
     */
    public void updatePages(boolean scrollToSelected, boolean animate) {
        PageInfo picked = controller.getSelectedPage();
        boolean changed = picked != null && currentPage != null && picked != currentPage;
        currentPage = picked;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        onPagesChanged();
        if (scrollToSelected && picked != null) {
            scrollToPage(picked.pageNumber);
        }
        if (changed && listener != null) {
            listener.onPageSelected(picked);
        }
    }

    /** Scrolls so that the spread holding the page is centred. */
    public void scrollToPage(int pageNumber) {
        if (adapter == null || controller.issue == null || controller.issue.titleInfo == null) {
            return;
        }
        int index = adapter.indexOfPage(controller.issue.titleInfo.getPage(pageNumber));
        if (index < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = pagesView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            PageSliderItem item = adapter.getItem(index);
            int offset = (pagesView.getWidth() - item.totalWidth()) / 2;
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(index, Math.max(0, offset));
        }
    }

    /** Shows or hides the previews, keeping the rest of the slider. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        showPages = expanded;
        if (pagesView.getLayoutParams() != null) {
            pagesView.getLayoutParams().height = getPagesHeight();
            pagesView.requestLayout();
        }
        updateVisibility();
    }

    /** Opens or closes the full slider over the page view. */
    public void setOpened(boolean opened) {
        this.opened = opened;
        if (opened) {
            refresh();
        }
        updateVisibility();
    }

    public void show() {
        setOpened(true);
    }

    public void dismiss(boolean animate) {
        setOpened(false);
    }

    /** The compact slider shows once it has an issue; the full one while it is open. */
    public void updateVisibility() {
        boolean visible = isCompact() ? controller.issue != null && showPages : opened;
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        controller.disposables.clear();
        super.onDetachedFromWindow();
    }

    /** The slider's page loader, which knows the view it fills. */
    public class Controller extends PageSliderController {
        /** Loads started while the reader is resumed; cleared when it pauses. */
        public final CompositeDisposable disposables = loadDisposables;

        public PageSliderView getOwner() {
            return PageSliderView.this;
        }

        public boolean isOpened() {
            return opened;
        }

        /** Opens the issue's page archive and queues the previews. */
        public void subscribe() {
            paused = false;
            if (issue != null) {
                disposables.add(loadCurrentPage());
                prefetchPages();
            }
        }
    }
}
