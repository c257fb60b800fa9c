/*
 * Holds the per-issue state behind the page slider: the issue, the selected page, page groups,
 * page providers and an LRU cache of preview bitmaps, plus the RxJava plumbing for background
 * work. prefetchPages collects the pages the filter allows and marks those not yet requested in
 * requestedPages. It passes them to loadPages, which posts cache hits back to the owning view.
 * Pages not in queuedPages are then emitted after a one-second delay through ResultMapper. The
 * preview cache and the page sets are each guarded by synchronizing on the collection itself.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import app.profile.CallbackAdapter;
import app.profile.TaskDispatcher;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.ThreadUtils;
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper;

import app.dispatch.IssueItem;

import logging.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.di.AppContainer;

import lt.ActionListener;

import app.fragment.FunctionCaller;

import io.reactivex.schedulers.Schedulers;

import article.media.PageInfo;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import app.pageslider.PageSliderItem;
import app.pageslider.PageSliderItem2;
import app.pageslider.PagesLoadedRunnable;
import app.pageslider.ResultMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.collection.LruCache;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PageSliderController {
    public IssueItem issue;

    /** The same as issue. */
    public IssueItem getItem() {
        return issue;
    }

    /**
     * Read from resources when the controller is constructed, so AppContainer's context must
     * already be available.
     */
    public final int imageHeight = AppContainer.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);

    /**
     * Filled in lazily by getSelectedPage from the issue's current page number.
     */
    public PageInfo selectedPage;

    public boolean pending;

    public ZipFile zipFile;
    /**
     * getPageRange searches these groups' values to find the span that contains a page.
     */
    public HashMap<Integer, List<PageInfo>> pageGroups = new HashMap<>();
    public ArrayList<PageSliderItem2> pageProviders = new ArrayList<>();

    /**
     * Decides which page numbers count as available; prefetchPages does nothing while this is
     * null.
     */
    public ActionListener pageFilter;

    public final CompositeDisposable loadDisposables = new CompositeDisposable();
    public static final Scheduler scheduler;

    static {
        // Core and maximum size are both 1 and the deque is unbounded, so work on this scheduler
        // runs one task at a time in submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new ThreadUtils.NamedThreadFactory("PageSliderController"));
        scheduler = Schedulers.from(executor);
    }

    public static final class PreviewEntry {
        public PageInfo page;
        public Bitmap bitmap;
        public boolean fresh;
        public boolean tinted;
    }

    /**
     * Holds at most 20 entries, because no sizeOf override is given here. Access is guarded by
     * locking the cache itself, which PageSliderPageView also does.
     */
    public final LruCache<PageInfo, PreviewEntry> imageCache = new LruCache<>(20);

    /**
     * Sets of page numbers, each used as its own lock.
     */
    public final HashSet<Integer> queuedPages = new HashSet<>();
    public final HashSet<Integer> requestedPages = new HashSet<>();

    public final void prefetchPages() {
        // Clears earlier prefetch subscriptions first, so any delayed work still pending is
        // cancelled even when the guard below returns early.
        pendingDisposables.clear();
        try {
            if (paused || issue == null || issue.titleInfo == null || pageFilter == null)
                return;
            int pageCount = issue.getPageCount();
            synchronized (queuedPages) {
                ArrayList<PageInfo> pageInfos = new ArrayList<>();
                // Page numbers are 1-based, up to and including getPageCount().
                for (int p = 1; p <= pageCount; p++) {
                    if (pageFilter.isAvailable(p)) {
                        PageInfo pageInfo = issue.titleInfo.getPage(p);
                        if (pageInfo != null)
                            pageInfos.add(pageInfo);
                    }
                }
                if (!pageInfos.isEmpty()) {
                    synchronized (requestedPages) {
                        ArrayList<PageInfo> filteredPages = new ArrayList<>();
                        for (PageInfo page : pageInfos) {
                            // A page already in requestedPages is skipped, so repeated prefetches
                            // pass each page to loadPages only once while it stays in the set.
                            if (!requestedPages.contains(page.pageNumber)) {
                                requestedPages.add(page.pageNumber);
                                filteredPages.add(page);
                            }
                        }
                        loadPages(filteredPages);
                    }
                }
                // Java monitors are reentrant, so locking queuedPages again here is allowed. Pages
                // already queued are dropped, and p advances only when nothing was removed at that
                // index.
                synchronized (queuedPages) {
                    for (int p = 0; p < pageInfos.size(); ) {
                        if (queuedPages.contains(pageInfos.get(p).pageNumber)) {
                            pageInfos.remove(p);
                        } else {
                            p++;
                        }
                    }
                }
                if (!pageInfos.isEmpty()) {
                    Observable source = Observable.fromIterable(pageInfos);
                    TimeUnit unit = TimeUnit.SECONDS;
                    Scheduler delayScheduler = Schedulers.computation();
                    // Each page is delayed one second on the computation scheduler, mapped through
                    // ResultMapper, and the results go to FunctionCaller; errors go to the shared
                    // error handler. subscribeOn only moves the subscription onto the
                    // single-thread scheduler.
                    pendingDisposables.add(
                            source.delay(1, unit, delayScheduler).flatMapSingle(new ResultMapper(this, 0))
                                    .subscribeOn(scheduler)
                                    .subscribe(FunctionCaller.INSTANCE, ThrowableLoggerUrlMapper.errorHandler));
                }
            }
        } catch (Throwable e) {
            // Any failure, such as one from the filter or the issue, is logged rather than thrown
            // to the caller.
            Log2.error(e);
        }
    }

    /**
     * Only pages for which remove() returns an entry are reported. The cast requires this to be a
     * PageSliderView.Controller.
     */
    public final void loadPages(List<PageInfo> pageInfos) {
        if (pageInfos.isEmpty())
            return;
        ArrayList<PageInfo> cached = new ArrayList<>();
        synchronized (imageCache) {
            for (PageInfo page : pageInfos) {
                // remove() takes the entry out of the cache, so a hit is reported once and a later
                // view update finds no entry and loads again.
                PreviewEntry previewEntry = imageCache.remove(page);
                if (previewEntry != null)
                    cached.add(page);
            }
        }
        if (!cached.isEmpty()) {
            PageSliderView.Controller controller = (PageSliderView.Controller) this;
            // View.post delivers the runnable on the pages view's UI thread.
            controller.getOwner().pagesView.post(new PagesLoadedRunnable(controller, cached));
        }
    }

    /**
     * While this is true, prefetchPages returns without doing any work.
     */
    public boolean paused;

    public ArrayList<PageSliderItem> pendingRequests = new ArrayList<>();
    public final CompositeDisposable pendingDisposables = new CompositeDisposable();

    /**
     * On first use it falls back to the issue's current page and keeps it. It returns null if the
     * issue or its titleInfo is missing, and a null getPage result is retried on the next call.
     */
    public final PageInfo getSelectedPage() {
        if (selectedPage == null && issue != null && issue.titleInfo != null)
            selectedPage = issue.titleInfo.getPage(issue.currentPageNumber);
        return selectedPage;
    }

    /**
     * CallbackAdapter's work runs on an io thread, and its result reaches TaskDispatcher on the
     * main thread. Disposing the returned Disposable cancels delivery.
     */
    public final Disposable loadCurrentPage() {
        CallbackAdapter callback = new CallbackAdapter(this, 2);
        Single observable = Single.create(callback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable disposable = observable.subscribe(new TaskDispatcher(this, 5));
        return disposable;
    }

    /**
     * A null page clears the selection without touching the issue. Otherwise the issue's current
     * page changes only when the page number differs; selecting page 5 while page 5 is selected
     * just swaps the PageInfo object. The issue must be non-null whenever the number changes.
     */
    public final void selectPage(PageInfo newPage) {
        if (newPage == null) {
            selectedPage = null;
            return;
        }
        PageInfo oldPage = getSelectedPage();
        selectedPage = newPage;
        if (oldPage == null || (oldPage.pageNumber != newPage.pageNumber))
            issue.setCurrentPage(newPage.pageNumber);
    }

    /**
     * Takes the first group in HashMap iteration order that contains the page and returns its
     * first and last page numbers in sorted order. For example, group [7, 6] gives {6, 7} and
     * group [4] gives {4}. Only the end entries are read. The result is null for a null page or
     * when no group contains it.
     */
    public final int[] getPageRange(PageInfo page) {
        List<PageInfo> range = null;
        HashMap<Integer, List<PageInfo>> groups = pageGroups;
        if (page != null && groups != null) {
            for (List<PageInfo> group : groups.values()) {
                if (group.contains(page)) {
                    range = group;
                    break;
                }
            }
        }
        if (range != null && !range.isEmpty()) {
            int min = range.get(0).pageNumber;
            int max = range.size() > 1 ? range.get(range.size() - 1).pageNumber : min;
            int start = Math.min(min, max);
            int end = Math.max(min, max);
            return start == end ? new int[] {start} : new int[] {start, end};
        }
        return null;
    }

    /**
     * Returns the first provider in list order whose containsPage() accepts page, or null for a null page or
     * no match.
     */
    public final PageSliderItem2 findPageProvider(PageInfo page) {
        if (page == null)
            return null;
        for (PageSliderItem2 s : pageProviders) {
            if (s.containsPage(page))
                return s;
        }
        return null;
    }
}
