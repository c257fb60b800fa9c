package com.evsanor.pressreader.android.newspaperview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import app.listeners2.BaseReaderActivity;
import article.media.Article;
import article.media.PageInfo;
import common.AppComponentProvider;
import ep.odyssey.PdfDocument;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import lt.ActionListener;
import mapdata.ReadingMapData;
import media.Highlight;
import media.PlaceholderPage;

/**
 * The page surface of the reader. It keeps the shown page (or spread) in a display box and its
 * neighbours in two sibling boxes, pans them with the finger, swaps them in when dragged past half
 * a page, zooms with a pinch or a double tap, and turns taps into article and link clicks for its
 * listener. {@link SinglePageNewspaperView} and {@link DoublePageNewspaperView} lay out the boxes.
 *
 * The single-page view keeps its zoom in {@link #scale}, the spread view in {@link #zoom}; the
 * helpers here read and write whichever the subclass uses (see {@link #getCurrentScale()}).
 */
public abstract class BaseRenderView extends View {

    /** Gap between the shown page and its neighbours, in pixels. */
    public static final float PAGE_SPACING = 8 * ScreenUtils.density;
    /** The same gap, under the name the single-page view uses. */
    public static final float pageSpacing = PAGE_SPACING;
    /** Horizontal margin of the render view inside its window; the view fills the width. */
    public static int sideMargin = 0;
    /** Number of render passes started by all render views; read for diagnostics. */
    public static int renderFlag;

    private static final float MAX_ZOOM_FACTOR = 4f;

    public PageInfo currentPage;
    public float offsetX;
    public float offsetY;
    /** Zoom of the spread view. */
    public float zoom;
    /** Zoom of the single-page view. */
    public float scale;
    public boolean fitWidth;
    public boolean rightToLeft;
    /** Set while a page swap animation runs (spread view name). */
    public boolean isLocked;
    /** Set while a page swap animation runs (single-page view name). */
    public boolean isAnimating;
    /** Horizontal movement of the last scroll step; its sign gives the drag direction. */
    public float scrollVelocity;
    /** The same value, under the name the single-page view uses. */
    public float scrollDeltaX;
    public KeyEvent lastKeyEvent;
    public OnRenderViewListener listener;
    public ReadingMapListener readingMapListener;
    /** The selected article of the spread view and whether it is outlined. */
    public Article article;
    public boolean showPageOverlay;
    /** The selected article of the single-page view and whether it is outlined. */
    public Highlight highlight;
    public boolean showHighlight;
    /** The page source that tells which pages are available (spread view name). */
    public ActionListener menuX;
    /** The same page source, under the name the single-page view uses. */
    public ActionListener actionListener;
    public boolean showShadow = true;
    /** The words searched for in the issue (the toolbar's search field); the shown pages highlight them. */
    public String searchQuery = "";
    /** Loads and renders started for the shown pages; cleared on release. */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /** The same container, under the name the single-page view uses. */
    public final CompositeDisposable disposables = compositeDisposable;
    public DocumentProvider documentProvider;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector pinchDetector;
    public ScaleGestureDetector scaleDetector;

    public boolean pdf;
    private boolean boxesForPdf;
    private boolean scaling;
    private ValueAnimator offsetAnimator;
    private final PointF lastTouch = new PointF();
    private PlaceholderPage page0;
    private PlaceholderPage pageNPlus1;
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NewspaperRenderView standaloneWrapper;

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(0x332196F3);
        createBoxes();
        boxesForPdf = pdf;
    }

    // ---------------------------------------------------------------------------------------
    // Hooks the subclasses fill in. Each subclass overrides one name of each pair.

    public abstract void createBoxes();

    public abstract void setCurrentPage(PageInfo page, boolean reuseBitmaps);

    public abstract PageBox getDisplayBox();

    public abstract PageBox getSiblingBoxNext();

    public abstract PageBox getSiblingBoxPrev();

    public abstract ReadingMapData.Frame[] getRenderViewReadingMapData();

    public void initGestureDetector() {
    }

    public void initGestureDetectors() {
    }

    public void loadNextSpread(boolean forceReload) {
    }

    public void loadPreviousSpread(boolean forceReload) {
    }

    public void setupNextSibling(boolean force) {
    }

    public void setupPrevSibling(boolean force) {
    }

    /** Swaps in a neighbour when dragged far enough; true when a swap happened. */
    public boolean handleOverscroll() {
        return false;
    }

    /** The single-page view's name for {@link #handleOverscroll()}. */
    public boolean checkPageSwitch() {
        return false;
    }

    /** Stores the fit-width choice for the shown newspaper. */
    public void saveFitWidth(boolean enabled) {
    }

    /** A long press on the page (spread view name). */
    public void handleTap(MotionEvent event) {
    }

    /** A long press on the page (single-page view name). */
    public void handlePagePress(MotionEvent event) {
    }

    public boolean supportsZoom() {
        return true;
    }

    public boolean isSinglePage() {
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Set-up by the reader activity.

    public final void setCurrentPage(PageInfo page) {
        setCurrentPage(page, false);
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    /** Makes the page boxes again when the page source (PDF or page images) changed. */
    public void initialize() {
        if (getDisplayBox() == null || boxesForPdf != pdf) {
            releaseBoxes();
            createBoxes();
            boxesForPdf = pdf;
        }
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    /** The PDF document controller, or null when pages come from the stored page images. */
    public void setController(final ActionListener controller) {
        this.menuX = controller;
        this.actionListener = controller;
        this.documentProvider = controller == null ? null : (pageNumber, open) -> controller.getDocument(pageNumber);
    }

    public void setReadingMapListener(ReadingMapListener listener) {
        this.readingMapListener = listener;
    }

    public void setListener(OnRenderViewListener listener) {
        this.listener = listener;
    }

    public OnRenderViewListener getListener() {
        return listener;
    }

    /** Room left free for the status bar (top) and the navigation bar (bottom). */
    public void setPaddingTop(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.page = currentPage;
        state.scale = getCurrentScale();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        return state;
    }

    /** Puts back a zoom and position taken by {@link #getRenderViewState()}; a state without a scale keeps the fit. */
    public void restoreState(RenderViewState state) {
        if (state == null || state.scale <= 0f || getDisplayBox() == null) {
            return;
        }
        setCurrentScale(state.scale);
        offsetX = state.offsetX;
        offsetY = state.offsetY;
        clampToContent();
        requestRender();
        invalidate();
    }

    public void setSearchQuery(String query) {
        searchQuery = query == null ? "" : query;
        invalidate();
    }

    public void setHighlightCurrentArticle(boolean show, Article selected) {
        article = selected;
        showPageOverlay = show && selected != null;
        highlight = selected != null ? new Highlight(selected) : null;
        showHighlight = show && selected != null;
        invalidate();
    }

    /** Scrolls the zoomed page so that the article's first title line is at the top. */
    public void scrollToArticle(Article target) {
        PageBox box = getDisplayBox();
        if (target == null || box == null) {
            return;
        }
        float current = getCurrentScale();
        for (PageOverlayBase overlay : box.getPageViews()) {
            if (overlay == null || overlay.page == null) {
                continue;
            }
            overlay.buildHotspots();
            if (overlay.getHotspots() == null) {
                continue;
            }
            for (HotspotOverlay hotspot : overlay.getHotspots()) {
                if (hotspot.target == target) {
                    if (box.getDisplayHeight() > getViewHeight()) {
                        offsetY = -hotspot.rect.top * current;
                        clampToContent();
                        requestRender();
                        invalidate();
                    }
                    return;
                }
            }
        }
    }

    /** Stops loads and frees the page bitmaps; the view can be shown again with setCurrentPage. */
    public void release() {
        destroy();
    }

    /** The single-page view's name for {@link #release()}. */
    public void destroy() {
        cancelOffsetAnimation();
        compositeDisposable.clear();
        releaseBoxes();
    }

    private void releaseBoxes() {
        PageBox[] boxes = {getDisplayBox(), getSiblingBoxNext(), getSiblingBoxPrev()};
        for (PageBox box : boxes) {
            if (box == null) {
                continue;
            }
            for (PageOverlayBase overlay : box.getPageViews()) {
                if (overlay != null) {
                    overlay.release();
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Geometry.

    /** The zoom in use: {@link #scale} for the single-page view, {@link #zoom} for spreads. */
    public float getCurrentScale() {
        return isSinglePage() ? scale : zoom;
    }

    public void setCurrentScale(float value) {
        if (isSinglePage()) {
            scale = value;
        } else {
            zoom = value;
        }
    }

    public int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Space above a page that is shorter than the view, so that it shows vertically centred. */
    public float getTopOffset(PageInfo page, float pageScale) {
        if (page == null || page.getBox() == null) {
            return 0f;
        }
        float height = page.getBox().getBounds(pageScale).height();
        return Math.max(0f, (getViewHeight() - height) / 2f);
    }

    /** The spread view's name for {@link #getTopOffset(PageInfo, float)}. */
    public float getPageOffset(PageInfo page, float pageScale) {
        return getTopOffset(page, pageScale);
    }

    /** Left edge of the next page or spread, which sits to the right of the shown one. */
    public float getSiblingNextX() {
        PageBox box = getDisplayBox();
        return offsetX + (box != null ? box.getDisplayWidth() : 0) + PAGE_SPACING;
    }

    /** Left edge of the previous page or spread, which sits to the left of the shown one. */
    public float getSiblingPrevX() {
        PageBox prev = getSiblingBoxPrev();
        int width = prev != null ? prev.getPageWidth(prev.getScaleFor(fitWidth)) : 0;
        return offsetX - PAGE_SPACING - width;
    }

    /** Width of the next page or spread at its own fit scale. */
    public float getSiblingNextWidth() {
        PageBox next = getSiblingBoxNext();
        return next != null ? next.getPageWidth(next.getScaleFor(fitWidth)) : 0f;
    }

    /** Right edge of the shown page or spread. */
    public float getDisplayBoxXRight() {
        PageBox box = getDisplayBox();
        return offsetX + (box != null ? box.getDisplayWidth() : 0);
    }

    public boolean isTwoPageLayout() {
        return !isSinglePage();
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    /** True when the page is shown larger than its fit scale. */
    public boolean isZoomed() {
        PageBox box = getDisplayBox();
        if (box == null || currentPage == null) {
            return false;
        }
        float fit = box.getScaleFor(fitWidth);
        return fit > 0f && getCurrentScale() > fit * 1.01f;
    }

    /** True while zoomed in or while a pinch is going on. */
    public boolean isZooming() {
        return scaling || isZoomed();
    }

    public boolean canZoom() {
        return supportsZoom() && currentPage != null && getDisplayBox() != null;
    }

    /** Zoom is off for this view; the double tap is left to the caller. */
    public void onZoomUnavailable() {
    }

    /** The visible part of a rectangle given in view coordinates. */
    public Rect getVisibleRect(Rect rect) {
        Rect visible = new Rect(rect);
        if (!visible.intersect(0, 0, Math.max(0, getViewWidth()), Math.max(0, getViewHeight()))) {
            visible.setEmpty();
        }
        return visible;
    }

    /** The spread view's name for {@link #getVisibleRect(Rect)}. */
    public Rect clipToVisible(Rect rect) {
        return getVisibleRect(rect);
    }

    /** The empty page before the first one, which pads the first spread. */
    public PageInfo getPage0() {
        PageInfo first = currentPage;
        while (first != null && first.getPrevious() != null) {
            first = first.getPrevious();
        }
        if (first == null) {
            return null;
        }
        if (page0 == null || page0.neighbour != first) {
            page0 = new PlaceholderPage(first, 0);
        }
        return page0;
    }

    /** The empty page after the last one, which pads the last spread. */
    public PageInfo getPageNPlus1() {
        PageInfo last = currentPage;
        while (last != null && last.getNext() != null) {
            last = last.getNext();
        }
        if (last == null) {
            return null;
        }
        if (pageNPlus1 == null || pageNPlus1.neighbour != last) {
            pageNPlus1 = new PlaceholderPage(last, last.pageNumber + 1);
        }
        return pageNPlus1;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        ViewParent parent = getParent();
        if (parent instanceof NewspaperRenderView) {
            return (NewspaperRenderView) parent;
        }
        // Outside its usual wrapper the view still needs somewhere to send page indicators.
        if (standaloneWrapper == null) {
            standaloneWrapper = new NewspaperRenderView(getContext(), null);
        }
        return standaloneWrapper;
    }

    /** A new page layer for a box: PDF rendering when a PDF document is open, page images otherwise. */
    public PageOverlayBase createOverlay() {
        return pdf ? new PdfPageLayer(this) : new SimplePageLayer(this);
    }

    /** The single-page view's name for {@link #createOverlay()}. */
    public PageOverlayBase createPageOverlay() {
        return createOverlay();
    }

    /** Directory for rendered page bitmaps of the document the view shows in this process. */
    public static File getPagesCacheDir(BaseRenderView view) {
        String key = "none";
        if (view.currentPage != null && view.currentPage.document != null) {
            key = Integer.toHexString(System.identityHashCode(view.currentPage.document)) + "-" + android.os.Process.myPid();
        }
        File dir = new File(new File(view.getContext().getCacheDir(), "pages"), key);
        dir.mkdirs();
        return dir;
    }

    // ---------------------------------------------------------------------------------------
    // Navigation.

    /** Brings in the previous page or spread. */
    public void animateToStart(int duration) {
        PageBox box = getDisplayBox();
        PageBox prev = getSiblingBoxPrev();
        if (box == null || prev == null || prev.getDisplayWidth() <= 0 || isLocked || isAnimating) {
            return;
        }
        scrollVelocity = scrollDeltaX = 1f;
        offsetX = box.getDefaultX() + prev.getPageWidth(prev.getScaleFor(fitWidth)) / 2f + 1f;
        if (switchPageIfNeeded()) {
            animateOffsetTo(getRestOffsetX(), duration > 0 ? duration : 250);
        } else {
            invalidate();
        }
    }

    /** Brings in the next page or spread. */
    public void animateToEnd(int duration) {
        PageBox box = getDisplayBox();
        PageBox next = getSiblingBoxNext();
        if (box == null || next == null || next.getDisplayWidth() <= 0 || isLocked || isAnimating) {
            return;
        }
        scrollVelocity = scrollDeltaX = -1f;
        offsetX = -box.getDisplayWidth() - 1f;
        if (switchPageIfNeeded()) {
            animateOffsetTo(getRestOffsetX(), duration > 0 ? duration : 250);
        } else {
            invalidate();
        }
    }

    /** Stops a running settle animation (spread view: before pinning the spread to the start). */
    public void snapToStart() {
        cancelOffsetAnimation();
    }

    /** Stops a running settle animation and keeps the page inside the view vertically. */
    public void clampOffset() {
        cancelOffsetAnimation();
        PageBox box = getDisplayBox();
        if (box != null) {
            offsetY = clamp(offsetY, Math.min(0, getViewHeight() - box.getDisplayHeight()), 0);
        }
    }

    /** Where the shown page rests horizontally when it fits the view: centred. */
    public float getRestOffsetX() {
        PageBox box = getDisplayBox();
        return box != null ? box.getDefaultX() : 0f;
    }

    private boolean switchPageIfNeeded() {
        return handleOverscroll() || checkPageSwitch();
    }

    /** Brings the page back inside the view after a drag: centred when it fits, edge to edge when wider. */
    private void settle() {
        PageBox box = getDisplayBox();
        if (box == null || currentPage == null) {
            return;
        }
        float targetX;
        if (box.isWider(getCurrentScale())) {
            targetX = clamp(offsetX, Math.min(0, getViewWidth() - box.getDisplayWidth()), 0);
        } else {
            targetX = getRestOffsetX();
        }
        clampToContent();
        if (targetX != offsetX) {
            animateOffsetTo(targetX, 200);
        } else {
            notifyReadingMap();
        }
    }

    private void clampToContent() {
        PageBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        offsetY = clamp(offsetY, Math.min(0, getViewHeight() - box.getDisplayHeight()), 0);
        if (box.isWider(getCurrentScale())) {
            offsetX = clamp(offsetX, Math.min(0, getViewWidth() - box.getDisplayWidth()), 0);
        }
    }

    private void animateOffsetTo(float targetX, int duration) {
        cancelOffsetAnimation();
        isLocked = isAnimating = true;
        offsetAnimator = ValueAnimator.ofFloat(offsetX, targetX);
        offsetAnimator.setDuration(duration);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(animation -> {
            offsetX = (Float) animation.getAnimatedValue();
            invalidate();
        });
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isLocked = isAnimating = false;
                offsetAnimator = null;
                invalidate();
                notifyReadingMap();
            }
        });
        offsetAnimator.start();
    }

    private void cancelOffsetAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        isLocked = isAnimating = false;
    }

    private void notifyReadingMap() {
        if (readingMapListener != null) {
            readingMapListener.onReadingMapChanged();
        }
    }

    /** Asks the shown page layers for bitmaps that match the current zoom and visible area. */
    public void requestRender() {
        PageBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        Rect visible = getVisibleRect(new Rect(0, 0, getViewWidth(), getViewHeight()));
        for (PageOverlayBase overlay : box.getPageViews()) {
            if (overlay != null && overlay.page != null) {
                overlay.onTap(new TapInfo(overlay.page.pageNumber, visible, getCurrentScale()));
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Taps and zoom.

    /** A tap on a page, in pixels from the page's top left corner (single-page view form). */
    public boolean handleTap(PageOverlayBase overlay, float x, float y, boolean useSlop, boolean valid) {
        return handlePageTap(overlay, x, y, useSlop ? touchSlop() : 0, valid);
    }

    /**
     * A tap on a page, in pixels from the page's top left corner. A hotspot within slop pixels is
     * hit: title lines report their article, links, images and media report the link. A tap on
     * nothing reports no article, so the listener can offer its page menu.
     */
    public boolean handlePageTap(PageOverlayBase overlay, float x, float y, int slop, boolean valid) {
        if (!valid || overlay == null || overlay.page == null || listener == null) {
            return false;
        }
        float current = getCurrentScale();
        if (current <= 0f) {
            return false;
        }
        float px = x / current;
        float py = y / current;
        float margin = slop / current;
        overlay.buildHotspots();
        List<HotspotOverlay> hotspots = overlay.getHotspots();
        PointF point = new PointF(lastTouch.x, lastTouch.y);
        if (hotspots != null) {
            int line = 0;
            for (HotspotOverlay hotspot : hotspots) {
                boolean title = hotspot.kind == HotspotOverlay.KIND_TITLE;
                if (title) {
                    line++;
                }
                if (!PageOverlayBase.isSelectable(overlay.getOwner(), hotspot)) {
                    continue;
                }
                RectF area = new RectF(hotspot.rect);
                area.inset(-margin, -margin);
                if (area.contains(px, py)) {
                    overlay.setSelectedItem(hotspot);
                    invalidate();
                    if (title) {
                        listener.onArticleClicked((Article) hotspot.target, point, line - 1);
                    } else {
                        listener.onLinkClicked(hotspot.target);
                    }
                    return true;
                }
            }
        }
        listener.onArticleClicked(null, point, -1);
        return true;
    }

    /** Double tap: zooms in around the point, or back to the fit when already zoomed. */
    public boolean zoomAt(PageBox box, boolean fitWidth, Float targetScale, float x, float y, Runnable onEnd) {
        if (box == null || currentPage == null) {
            return false;
        }
        float current = getCurrentScale();
        float fit = box.getScaleFor(fitWidth);
        float target;
        if (targetScale != null) {
            target = targetScale;
        } else if (isZoomed()) {
            target = fit;
        } else {
            target = Math.max(box.getMaxScale(), fit * 2f);
            if (target <= current) {
                target = current * 2f;
            }
        }
        target = clamp(target, fit, fit * MAX_ZOOM_FACTOR);
        if (current <= 0f) {
            return false;
        }
        float ratio = target / current;
        setCurrentScale(target);
        if (target == fit) {
            offsetX = box.getDefaultX();
            offsetY = 0f;
        } else {
            offsetX = x - (x - offsetX) * ratio;
            offsetY = (y - getPaddingTop()) - ((y - getPaddingTop()) - offsetY) * ratio;
            clampToContent();
        }
        requestRender();
        invalidate();
        notifyReadingMap();
        if (onEnd != null) {
            onEnd.run();
        }
        return true;
    }

    /** The spread view's name for {@link #zoomAt}. */
    public boolean handleZoomTap(PageBox box, boolean fitWidth, Float targetScale, float x, float y, Runnable onEnd) {
        return zoomAt(box, fitWidth, targetScale, x, y, onEnd);
    }

    /** Back to the fit scale, centred. */
    public void resetZoom() {
        PageBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        setCurrentScale(box.getScaleFor(fitWidth));
        offsetX = getRestOffsetX();
        offsetY = 0f;
        requestRender();
        invalidate();
    }

    /** Drops the drag in progress. */
    public void resetTouchState() {
        scrollVelocity = scrollDeltaX = 0f;
    }

    /** Clears the selected hotspot on the shown pages. */
    public void hideMenu() {
        PageBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        for (PageOverlayBase overlay : box.getPageViews()) {
            if (overlay != null) {
                overlay.setSelectedItem(null);
            }
        }
        invalidate();
    }

    public boolean isNavigationAllowed() {
        return !isLocked && !isAnimating;
    }

    /** Presses are taken only while the reader window has focus (no popup over it). */
    public boolean isChromeVisible() {
        return hasWindowFocus();
    }

    public boolean isPressEnabled() {
        return !scaling && !isAnimating;
    }

    public boolean isInteractive() {
        return isEnabled();
    }

    /** A press at a point of a page, in page units: the article under it goes to the listener. */
    public void dispatchTap(MotionEvent event, PageInfo page, float x, float y) {
        if (listener == null || page == null) {
            return;
        }
        Article found = null;
        int line = -1;
        PageBox box = getDisplayBox();
        if (box != null) {
            for (PageOverlayBase overlay : box.getPageViews()) {
                if (overlay == null || overlay.page != page) {
                    continue;
                }
                overlay.buildHotspots();
                List<HotspotOverlay> hotspots = overlay.getHotspots();
                if (hotspots == null) {
                    continue;
                }
                int index = 0;
                for (HotspotOverlay hotspot : hotspots) {
                    if (hotspot.kind != HotspotOverlay.KIND_TITLE) {
                        continue;
                    }
                    if (hotspot.rect.contains(x, y) && PageOverlayBase.isSelectable(overlay.getOwner(), hotspot)) {
                        found = (Article) hotspot.target;
                        line = index;
                        break;
                    }
                    index++;
                }
            }
        }
        listener.onArticleClicked(found, new PointF(event.getX(), event.getY()), line);
    }

    /** The single-page view's name for {@link #dispatchTap}. */
    public void dispatchPagePress(MotionEvent event, PageInfo page, float x, float y) {
        dispatchTap(event, page, x, y);
    }

    public void onOverscrollStart() {
    }

    public void onOverscrollEnd() {
    }

    /** Outlines the selected article on the page drawn at (x, y) with the given zoom (spread view). */
    public void drawSelection(Canvas canvas, float x, float y, float pageZoom) {
        drawArticleOutline(canvas, article, x, y, pageZoom);
    }

    /** Outlines the highlighted article on the page drawn at (x, y) with the given scale (single-page view). */
    public void drawHighlight(Canvas canvas, float x, float y, float pageScale) {
        drawArticleOutline(canvas, highlight != null ? highlight.article : null, x, y, pageScale);
    }

    private void drawArticleOutline(Canvas canvas, Article selected, float x, float y, float pageScale) {
        PageBox box = getDisplayBox();
        if (selected == null || box == null) {
            return;
        }
        for (PageOverlayBase overlay : box.getPageViews()) {
            if (overlay == null || overlay.page == null) {
                continue;
            }
            overlay.buildHotspots();
            List<HotspotOverlay> hotspots = overlay.getHotspots();
            if (hotspots == null) {
                continue;
            }
            for (HotspotOverlay hotspot : hotspots) {
                if (hotspot.target == selected) {
                    RectF area = hotspot.scaled(pageScale);
                    area.offset(x, y);
                    canvas.drawRect(area, selectionPaint);
                }
            }
        }
    }

    private int touchSlop() {
        return android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // ---------------------------------------------------------------------------------------
    // View callbacks.

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (currentPage != null && (w != oldw || h != oldh)) {
            setCurrentPage(currentPage, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyEvent = event;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            animateToStart(0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            animateToEnd(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        lastKeyEvent = event;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelOffsetAnimation();
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------------------------------
    // Nested types.

    /** Gives the PDF document holding a page. */
    public interface DocumentProvider {
        PdfDocument getDocument(int pageNumber, boolean open);
    }

    /** Told when the visible part of the pages changed, for the reading map. */
    public interface ReadingMapListener {
        void onReadingMapChanged();
    }

    /** What the reader hears from the render view. Every method has an empty default. */
    public interface OnRenderViewListener {
        default void onArticleClicked(Article article, @NonNull PointF point, int line) {
        }

        default void onLinkClicked(Object link) {
        }

        default void onPageChanged(PageInfo page) {
        }

        default void onItemSelected(Object item) {
        }
    }

    /** The reader's name for {@link OnRenderViewListener}. */
    public interface RenderViewCallback extends OnRenderViewListener {
    }

    /** Another name for {@link OnRenderViewListener}. */
    public interface Callback extends OnRenderViewListener {
    }

    /** The shown page, zoom and position, kept across a page-mode switch. */
    public static class RenderViewState {
        public PageInfo page;
        public float scale;
        public float offsetX;
        public float offsetY;
    }

    /** A request for a page bitmap: the page, the visible rectangle and the scale to render at. */
    public static class TapInfo {
        public final int pageNumber;
        public final Rect rect;
        public final float scale;

        public TapInfo(int pageNumber, Rect rect, float scale) {
            this.pageNumber = pageNumber;
            this.rect = rect;
            this.scale = scale;
        }
    }

    /** The single-page view's name for {@link TapInfo}. */
    public static class PageRequest extends TapInfo {
        public PageRequest(int pageNumber, Rect rect, float scale) {
            super(pageNumber, rect, scale);
        }
    }

    /** The spread view's name for {@link TapInfo}. */
    public static class PageTransform extends TapInfo {
        public PageTransform(int pageNumber, Rect rect, float scale) {
            super(pageNumber, rect, scale);
        }
    }

    /** One render job of a page layer. */
    public static final class RenderRequest {
        public final int pageIndex;
        public final int quality;
        public final float scale;

        public RenderRequest(int pageIndex, int quality, float scale) {
            this.pageIndex = pageIndex;
            this.quality = quality;
            this.scale = scale;
        }
    }

    /** Scroll, fling and long press on the pages. */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            resetTouchState();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            PageBox box = getDisplayBox();
            if (isLocked || isAnimating || scaling || box == null || currentPage == null) {
                return false;
            }
            offsetX -= dx;
            scrollVelocity = scrollDeltaX = -dx;
            if (box.getDisplayHeight() > getViewHeight()) {
                offsetY = clamp(offsetY - dy, getViewHeight() - box.getDisplayHeight(), 0);
            }
            switchPageIfNeeded();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            PageBox box = getDisplayBox();
            if (box == null || box.isWider(getCurrentScale()) || Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            }
            if (velocityX > 0) {
                animateToStart(0);
            } else {
                animateToEnd(0);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            handleTap(e);
            handlePagePress(e);
        }
    }

    /** The spread view's name for {@link GestureListener}. */
    public class TapListener extends GestureListener {
    }

    /** Pinch zoom around the focus point, between the fit scale and four times it. */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (!canZoom()) {
                onZoomUnavailable();
                return false;
            }
            scaling = true;
            cancelOffsetAnimation();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            PageBox box = getDisplayBox();
            float current = getCurrentScale();
            if (box == null || current <= 0f) {
                return false;
            }
            float fit = box.getScaleFor(fitWidth);
            float target = clamp(current * detector.getScaleFactor(), fit, fit * MAX_ZOOM_FACTOR);
            float ratio = target / current;
            float fx = detector.getFocusX();
            float fy = detector.getFocusY() - getPaddingTop();
            offsetX = fx - (fx - offsetX) * ratio;
            offsetY = fy - (fy - offsetY) * ratio;
            setCurrentScale(target);
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            clampToContent();
            requestRender();
            invalidate();
            notifyReadingMap();
        }
    }

    /** Feeds touches to the detectors and settles the page when the finger lifts. */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            lastTouch.set(event.getX(), event.getY());
            boolean handled = false;
            ScaleGestureDetector detector = scaleDetector != null ? scaleDetector : pinchDetector;
            if (detector != null) {
                handled = detector.onTouchEvent(event);
            }
            if (gestureDetector != null && !scaling) {
                handled = gestureDetector.onTouchEvent(event) || handled;
            }
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !scaling && !isAnimating) {
                settle();
            }
            return handled || action == MotionEvent.ACTION_DOWN;
        }
    }

    /** A page layer that keeps its bitmap and takes rendered results (PageState of the pipeline). */
    public abstract static class PageState extends PageRenderLayer {
        protected PageState(BaseRenderView view) {
            super(view);
        }

        /** Takes a loaded page bitmap when it still belongs to the shown page. */
        public void setPageBitmapAndZoomIfNeeded(TapInfo tapInfo, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            if (page == null || tapInfo == null || page.pageNumber != tapInfo.pageNumber) {
                bitmap.recycle();
                return;
            }
            Bitmap old = getPageBitmap();
            setPageBitmap(bitmap);
            setPageScale(tapInfo.scale);
            if (old != null && old != bitmap) {
                old.recycle();
            }
            this$0.postInvalidate();
        }
    }

    /** A page rendered from the PDF document, at the zoom in use. */
    public static final class PdfPageLayer extends PageState {
        public PdfPageLayer(BaseRenderView view) {
            super(view);
        }

        @Override
        public void onTap(@NonNull TapInfo tapInfo) {
            PageInfo shown = page;
            if (shown == null || this$0.documentProvider == null) {
                return;
            }
            if (getPageBitmap() != null && getPageScale() >= tapInfo.scale) {
                return;
            }
            renderFlag++;
            RenderRequest request = new RenderRequest(shown.pageNumber, 1, tapInfo.scale);
            this$0.compositeDisposable.add(Flowable.just(request)
                    .flatMap(new RenderFunction(this, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Same as RenderConsumer(layer, 0): redraw once a stage delivered a bitmap.
                    .subscribe(done -> {
                        if (Boolean.TRUE.equals(done)) {
                            this$0.postInvalidate();
                        }
                    }, ThrowableLoggerUrlMapper.errorHandler));
        }
    }

    /** A page drawn from its stored page image. */
    public static final class SimplePageLayer extends PageState {
        public SimplePageLayer(BaseRenderView view) {
            super(view);
        }

        @Override
        public void onTap(@NonNull TapInfo tapInfo) {
            PageInfo shown = page;
            if (shown == null || getPageBitmap() != null) {
                return;
            }
            renderFlag++;
            RenderRequest request = new RenderRequest(shown.pageNumber, 0, tapInfo.scale);
            this$0.compositeDisposable.add(Single.fromCallable(new PageBitmapCallable(this, request))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Same as ResultConsumer(layer, tapInfo, 0): hand the bitmap to this layer.
                    .subscribe(bitmap -> setPageBitmapAndZoomIfNeeded(tapInfo, (Bitmap) bitmap),
                            ThrowableLoggerUrlMapper.errorHandler));
        }
    }
}
