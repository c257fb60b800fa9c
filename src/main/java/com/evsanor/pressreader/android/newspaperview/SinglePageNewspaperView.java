/*
 * Shows one newspaper page at a time, keeping the displayed page and its neighbours in three
 * SinglePageBox slots so the neighbours can be drawn beside it while dragging. setCurrentPage
 * loads a page into displayBox, picks the scale from the per-newspaper fit-width preference,
 * centres the page and fills the neighbours. checkPageSwitch rotates the boxes once a horizontal
 * drag passes a threshold, then refreshDisplay repeats the same load steps. Each box owns one
 * overlay and works out the scales at which its page fits the view's height or width.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evsanor.pressreader.android.NewspaperView;

import lt.ActionListener;
import common.AppComponentProvider;
import app.di.AppContainer;
import media.Highlight;
import article.media.PageInfo;
import media.PageRect;
import media.PlaceholderPage;
import mapdata.ReadingMapData;

import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {
    /**
     * The boxes rotate in checkPageSwitch, and the box leaving the set is recycled. Right after a
     * rotation, the refilled sibling field still points at displayBox; setupPrevSibling and
     * setupNextSibling detect that and swap in a fresh box.
     */
    public SinglePageBox displayBox;
    public SinglePageBox nextBox;
    public SinglePageBox prevBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetectors();
    }

    /**
     * Builds a gesture detector from the shared GestureListener plus this view's double-tap
     * handling, a PinchZoomDetector for pinches, and BaseRenderView's touch listener.
     */
    @Override
    public final void initGestureDetectors() {
        (gestureDetector = new GestureDetector(getContext(), new BaseRenderView.GestureListener()))
                .setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent event) {
                SinglePageNewspaperView.this.resetTouchState();
                BaseRenderView view = SinglePageNewspaperView.this;
                float topOffset = view.getTopOffset(view.currentPage, view.scale);
                // Taps at or above the page's top edge (padding plus topOffset) are ignored.
                // Example: with padding 48 and topOffset 20, a tap at raw y 60 is ignored and one
                // at 300 zooms around y 280.
                if (event.getRawY() <= SinglePageNewspaperView.this.getPaddingTop() + topOffset) {
                    return false;
                }
                if (!SinglePageNewspaperView.this.canZoom()) {
                    SinglePageNewspaperView.this.onZoomUnavailable();
                    return false;
                }
                SinglePageNewspaperView pageView = SinglePageNewspaperView.this;
                return pageView.zoomAt(pageView.displayBox, pageView.fitWidth, null, event.getRawX(),
                        event.getRawY() - topOffset, null);
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                SinglePageNewspaperView view = SinglePageNewspaperView.this;
                // A tap is handled only with a current page and a displayed page whose bounds are
                // known; otherwise it is not consumed.
                if (view.currentPage == null) {
                    return false;
                }
                PageOverlayBase overlay = view.displayBox.view;
                PageInfo page = overlay.page;
                if (page != null && page.bounds != null) {
                    float x = event.getRawX() - SinglePageNewspaperView.this.offsetX;
                    // frame starts as an all-zero rect, so when the flag is set frame.top stays 0
                    // and only the padding is subtracted.
                    Rect frame = new Rect();
                    // Without a full-screen layout the visible frame's top (status bar) offsets raw coordinates
                    if ((AppComponentProvider.getActivity(SinglePageNewspaperView.this.getContext()).getWindow()
                            .getDecorView().getSystemUiVisibility() & 0x400) == 0) {
                        AppComponentProvider.getActivity(SinglePageNewspaperView.this.getContext()).getWindow()
                                .getDecorView().getWindowVisibleDisplayFrame(frame);
                    }
                    float y = event.getRawY() - frame.top - SinglePageNewspaperView.this.getPaddingTop();
                    BaseRenderView renderView = SinglePageNewspaperView.this;
                    // y ends up relative to the page top: raw y minus frame top, padding, offsetY
                    // and topOffset. x only drops offsetX.
                    return renderView.handleTap(overlay, x,
                            y - renderView.offsetY - renderView.getTopOffset(renderView.currentPage, renderView.scale),
                            true, true);
                }
                return false;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        scaleDetector = new PinchZoomDetector(getContext(), new BaseRenderView.ScaleListener());
        setOnTouchListener(new BaseRenderView.TouchListener());
    }

    @Override
    public final void createBoxes() {
        displayBox = new SinglePageBox();
        nextBox = new SinglePageBox();
        prevBox = new SinglePageBox();
    }

    @Override
    public final void setupNextSibling(boolean force) {
        // After a forward switch, nextBox and displayBox are the same box; a fresh box keeps the
        // next page from overwriting the displayed one.
        if (nextBox == displayBox) {
            nextBox = new SinglePageBox();
        }
        PageInfo page = this.currentPage;
        if (page != null && !page.isLast()) {
            if (isTwoPageLayout() && this.currentPage.isLast()) {
                SinglePageBox.setPage(nextBox, getPageNPlus1(), force);
            } else {
                SinglePageBox.setPage(nextBox, this.currentPage.getNext(), force);
            }
            return;
        }
        nextBox = new SinglePageBox();
        if (isTwoPageLayout()) {
            PageInfo current = this.currentPage;
            if (current != null && current.isLast()) {
                if (!(current instanceof PlaceholderPage)) {
                    SinglePageBox.setPage(nextBox, getPageNPlus1(), force);
                }
            }
        }
    }

    /**
     * Mirrors setupNextSibling for the earlier page. It uses getPrevious normally and getPage0 for
     * a first non-placeholder page in a two-page layout; with no earlier page, prevBox is left as
     * an empty box.
     */
    @Override
    public final void setupPrevSibling(boolean force) {
        if (prevBox == displayBox) {
            prevBox = new SinglePageBox();
        }
        PageInfo page = this.currentPage;
        if (page != null && !page.isFirst()) {
            if (isTwoPageLayout() && this.currentPage.isFirst()) {
                SinglePageBox.setPage(prevBox, getPage0(), force);
            } else {
                SinglePageBox.setPage(prevBox, this.currentPage.getPrevious(), force);
            }
            return;
        }
        prevBox = new SinglePageBox();
        if (isTwoPageLayout()) {
            PageInfo current = this.currentPage;
            if (current != null && current.isFirst()) {
                if (!(current instanceof PlaceholderPage)) {
                    SinglePageBox.setPage(prevBox, getPage0(), force);
                }
            }
        }
    }

    @Override
    public final void destroy() {
        SinglePageBox box = this.displayBox;
        if (box != null) {
            box.recycle();
        }
        super.destroy();
    }

    /**
     * The key is per newspaper (its CID) and must match the one loadFitWidth reads; currentPage
     * must be set. apply writes the change in the background.
     */
    @Override
    public final void saveFitWidth(boolean enabled) {
        AppContainer.getInstance().getUserSettings().preferences.edit()
                .putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.document.getNewspaper().getCid()), enabled)
                .apply();
    }

    /**
     * Returns true only after a switch; an edge clamp alone returns false. Nothing happens while
     * an animation runs.
     */
    @Override
    public final boolean checkPageSwitch() {
        if (!isAnimating) {
            PageInfo page = this.displayBox.view.page;
            // Dragged far enough to the right: the previous page becomes the displayed one
            if (offsetX > 0.0F && scrollDeltaX > 0.0F && this.prevBox.getDisplayWidth() > 0) {
                float x = offsetX;
                SinglePageBox prev = this.prevBox;
                // The threshold is the displayed page's default x plus half the previous page's
                // width at its own base scale. Example: default x 40 and a 600-wide previous page
                // give 340.
                int halfWidth = prev.getPageWidth(prev.getScaleFor(fitWidth)) / 2;
                if (x >= this.displayBox.getDefaultX() + halfWidth) {
                    currentPage = this.prevBox.view.page;
                    this.nextBox.recycle();
                    this.nextBox = this.displayBox;
                    this.displayBox = this.prevBox;
                    // prevBox and displayBox are now the same box, so setupPrevSibling creates a
                    // fresh box and loads the page before.
                    setupPrevSibling(false);
                    float oldX = offsetX;
                    SinglePageBox display = this.displayBox;
                    // Rebases the drag onto the new displayed page by subtracting its width and
                    // pageSpacing. Example: 340 - 600 - 20 gives -280.
                    offsetX = oldX - display.getPageWidth(display.getScaleFor(fitWidth)) - BaseRenderView.pageSpacing;
                    offsetY = 0.0F;
                    refreshDisplay();
                    return true;
                }
            }
            // Dragged far enough to the left: the next page becomes the displayed one
            if (offsetX < 0.0F && scrollDeltaX < 0.0F && this.nextBox.getDisplayWidth() > 0) {
                float distance = Math.abs(offsetX);
                int width;
                int margin;
                // While zoomed, the drag must exceed the full displayed width minus twice the next
                // page's centred x; otherwise it must exceed half the displayed width minus the
                // next page's default x. Example (not zoomed): width 600 and default x 40 need
                // more than 260, so offsetX -270 switches.
                if (isZooming()) {
                    width = this.displayBox.getDisplayWidth();
                    SinglePageBox next = this.nextBox;
                    margin = next.getCenteredX(next.getScaleFor(fitWidth)) * 2;
                } else {
                    width = this.displayBox.getDisplayWidth() / 2;
                    margin = this.nextBox.getDefaultX();
                }
                if (distance > width - margin) {
                    currentPage = this.nextBox.view.page;
                    this.prevBox.recycle();
                    this.prevBox = this.displayBox;
                    this.displayBox = this.nextBox;
                    setupNextSibling(false);
                    // The old displayed page, now prevBox, adds its width and the spacing back.
                    // Example: -270 + 600 + 20 gives 350.
                    offsetX = this.prevBox.getDisplayWidth() + offsetX + BaseRenderView.pageSpacing;
                    offsetY = 0.0F;
                    refreshDisplay();
                    return true;
                }
            }
            // With no switch in single-page layout, the first and last pages are held at the
            // edges. On the last page, if offsetX plus page width plus default x falls short of
            // the view width, the end callback fires and the page is right-aligned when wider than
            // the view, otherwise centred. On the first page, dragging past default x fires the
            // start callback and snaps to 0 when the page is wider, or to default x only while
            // dragging right.
            if (page != null && !isTwoPageLayout() && (page.isFirst() || page.isLast())) {
                float width = page.bounds.scaled(scale).width();
                if (offsetX + width + this.displayBox.getDefaultX() < getViewWidth() && page.isLast()) {
                    onOverscrollEnd();
                    if (this.displayBox.isWider(scale)) {
                        offsetX = getViewWidth() - width;
                    } else {
                        offsetX = this.displayBox.getDefaultX();
                    }
                } else if (offsetX > this.displayBox.getDefaultX() && page.isFirst()) {
                    onOverscrollStart();
                    if (this.displayBox.isWider(scale)) {
                        offsetX = 0.0F;
                    } else if (scrollDeltaX > 0.0F) {
                        offsetX = this.displayBox.getDefaultX();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used after a box rotation; it runs the same steps that end setCurrentPage. Rereads fit
     * width, takes the scale from the new displayed box, prepares and starts loading its overlay,
     * rebuilds its load queue, invalidates and reports the page change.
     */
    public final void refreshDisplay() {
        boolean fit = fitWidth = loadFitWidth();
        scale = this.displayBox.getScaleFor(fit);
        SinglePageBox box = this.displayBox;
        box.view.prepare();
        box.postRedraw();
        this.displayBox.layoutPage();
        postInvalidate();
        if (getListener() != null) {
            BaseRenderView.OnRenderViewListener listener = getListener();
            PageInfo page = this.currentPage;
            ((NewspaperView.RenderViewListener) listener).onPageChanged(page);
        }
    }

    /**
     * Returns false with no current page; otherwise the per-newspaper preference, which defaults
     * to fit width when it was never saved.
     */
    public final boolean loadFitWidth() {
        return currentPage != null && AppContainer.getInstance().getUserSettings().preferences
                .getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.document.getNewspaper().getCid()), true);
    }

    /**
     * Builds one frame for the visible window over the displayed page. It holds the scrolled-off
     * fraction, the view-to-page size ratio, the scale as a percentage of ScaleConfig.baseScale,
     * the scale relative to the box's scale for the current fit mode, and the page number.
     * Example: offsetX -300 on a 1200-wide page gives 0.25; a 600-wide view gives 0.5. With
     * displayBox null, the single entry stays null.
     */
    @Override
    public ReadingMapData.Frame[] getRenderViewReadingMapData() {
        ReadingMapData.Frame[] frames = new ReadingMapData.Frame[1];
        SinglePageBox box = this.displayBox;
        if (box != null) {
            float currentScale;
            frames[0] = new ReadingMapData.Frame(-offsetX / box.getDisplayWidth(), -offsetY / this.displayBox.getDisplayHeight(),
                    (float) getViewWidth() / this.displayBox.getDisplayWidth(),
                    (float) getViewHeight() / this.displayBox.getDisplayHeight(),
                    100.0F * (currentScale = this.scale) / ScaleConfig.baseScale,
                    currentScale / this.displayBox.getScaleFor(fitWidth), 1.0F, currentPage.pageNumber);
        }
        return frames;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // onBeforeDraw runs before the checks, so it runs even when no page is drawn.
        getNewspaperRenderView().onBeforeDraw();
        SinglePageBox box = this.displayBox;
        if (box != null) {
            PageInfo page = box.view.page;
            if (page != null) {
                if (highlight == null) {
                    showHighlight = false;
                }
                float topOffset = getTopOffset(page, this.scale);
                // The displayed page follows both scroll offsets. The siblings below use only
                // padding and their own top offset, at their base scale.
                this.displayBox.drawPage(canvas, offsetX + 0.0F, offsetY + getPaddingTop() + topOffset, this.scale, true);
                if (!isAnimating && showHighlight) {
                    float top = offsetY + getPaddingTop();
                    PageRect bounds = currentPage.bounds;
                    float boundsTop = bounds.top;
                    float highlightScale = this.scale;
                    float y = boundsTop * highlightScale + top;
                    PageOverlayBase overlay = this.displayBox.view;
                    if (overlay != null) {
                        PageInfo shown = overlay.page;
                        if (shown != null) {
                            Highlight current = highlight;
                            // When the highlight belongs to the displayed page, its scale is
                            // multiplied by currentPage's height over the displayed page's height,
                            // and y comes from the displayed page's top. Example: scale 0.5 with
                            // heights 1000 and 500 gives 1.0.
                            if (current != null && current.page.pageNumber == shown.pageNumber) {
                                highlightScale = highlightScale * bounds.height / shown.bounds.height;
                                float displayTop = offsetY + getPaddingTop();
                                y = this.displayBox.view.page.bounds.top * this.scale + displayTop;
                            }
                        }
                    }
                    drawHighlight(canvas, offsetX, y + topOffset, highlightScale);
                }
                // A box with no page has display width 0 and is skipped.
                if (this.nextBox.getDisplayWidth() > 0) {
                    float siblingNextX = getSiblingNextX();
                    SinglePageBox next = this.nextBox;
                    float paddingTop = getPaddingTop();
                    next.drawPage(canvas, siblingNextX,
                            getTopOffset(next.view.page, next.getScaleFor(fitWidth)) + paddingTop,
                            this.nextBox.getScaleFor(fitWidth), false);
                }
                if (this.prevBox.getDisplayWidth() > 0) {
                    float siblingPrevX = getSiblingPrevX();
                    SinglePageBox prev = this.prevBox;
                    float paddingTop = getPaddingTop();
                    prev.drawPage(canvas, siblingPrevX,
                            getTopOffset(prev.view.page, prev.getScaleFor(fitWidth)) + paddingTop,
                            this.prevBox.getScaleFor(fitWidth), false);
                }
                // Runs last, so the base class draws on top of the pages.
                super.onDraw(canvas);
            }
        }
    }

    /**
     * Ignores null. scale must be set before offsetX because getDefaultX reads the view's current
     * scale. The neighbours are left unchanged while zooming.
     */
    @Override
    public void setCurrentPage(PageInfo page, boolean force) {
        if (page == null) {
            return;
        }
        highlight = null;
        this.currentPage = page;
        SinglePageBox.setPage(this.displayBox, page, force);
        boolean fit = fitWidth = loadFitWidth();
        scale = this.displayBox.getScaleFor(fit);
        offsetX = this.displayBox.getDefaultX();
        offsetY = 0.0F;
        if (!isZooming()) {
            setupNextSibling(force);
            setupPrevSibling(force);
        }
        SinglePageBox box = this.displayBox;
        box.view.prepare();
        box.postRedraw();
        this.displayBox.layoutPage();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    /**
     * Runs only when there is a current page, presses are enabled, the view is shown and
     * interactive, and a listener is set. It uses the displayed box's page, falling back to
     * currentPage, while topOffset still comes from currentPage. Example: raw x 500, offsetX 100
     * and scale 2 give page x 200.
     */
    @Override
    public final void handlePagePress(MotionEvent event) {
        if (currentPage != null && isPressEnabled() && isShown() && isInteractive() && getListener() != null) {
            PageInfo shown = displayBox.view.page;
            PageInfo page = shown == null ? currentPage : shown;
            float x = event.getRawX() - offsetX;
            float currentScale = this.scale;
            // Coordinates are converted to unscaled page space
            dispatchPagePress(event, page, x / currentScale,
                    (event.getRawY() - getPaddingTop() - offsetY - getTopOffset(currentPage, this.scale)) / currentScale);
        }
    }

    @Override
    public final boolean isSinglePage() {
        return true;
    }

    @Override
    public PageBox getDisplayBox() {
        return displayBox;
    }

    @Override
    public PageBox getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public PageBox getSiblingBoxPrev() {
        return prevBox;
    }

    /**
     * Holds one page slot of the outer view. scale is the fit-height scale capped by the fit-width
     * scale, and maxScale is the fit-width scale; both stay 0 until updateScale runs. Width,
     * height and default x use the outer view's current scale, not this scale.
     */
    public final class SinglePageBox implements PageBox {
        public final PageOverlayBase view;
        public float scale;
        public float maxScale;

        public SinglePageBox() {
            this.view = SinglePageNewspaperView.this.createPageOverlay();
        }

        /**
         * Does nothing unless force is set or the page differs, so an unchanged page keeps its
         * scales. Otherwise it sets the overlay's page and recomputes the scales. For a non-null
         * page, it also sends the overlay a PageRequest with the page number, the whole view's
         * visible rect and the scale for the current fit mode.
         */
        public static void setPage(SinglePageBox box,
                                   PageInfo page,
                                   boolean force)
        {
            if (force || box.view.page != page) {
                box.view.setPage(page);
                box.updateScale();
                Rect rect = box.outerView().getVisibleRect(new Rect(0, 0,
                        box.outerView().getViewWidth(), box.outerView()
                                .getViewHeight()));
                PageOverlayBase overlay = box.view;
                PageInfo current = overlay.page;
                if (current != null) {
                    overlay.onTap(new BaseRenderView.PageRequest(
                            current.pageNumber, rect, box.getScaleFor(box
                            .outerView().fitWidth)));
                }
            }
        }

        private SinglePageNewspaperView outerView() {
            return SinglePageNewspaperView.this;
        }

        public final void recycle() {
            this.view.release();
        }

        /**
         * The fit-height scale is view height over page height; the fit-width scale is view width
         * over page width at scale 1 and becomes maxScale. scale takes the smaller of the two,
         * except in landscape, where it always takes fit width. Example: a 1080x1920 view and a
         * 1000x1500 page give 1.28 and 1.08, so 1.08; a 1920x1080 view gives 0.72 and 1.92, and
         * landscape picks 1.92.
         */
        @Override
        public final void updateScale() {
            this.scale = 0.0F;
            float viewHeight = SinglePageNewspaperView
                    .this.getViewHeight();
            float viewWidth = SinglePageNewspaperView.this.getViewWidth();
            PageInfo page = this.view.page;
            if (page != null) {
                this.scale = viewHeight / page.bounds.height;
            }

            float widthScale = viewWidth / this.getPageWidth(1.0F);
            this.maxScale = widthScale;
            if (this.scale > widthScale || viewHeight < viewWidth) {
                this.scale = widthScale;
            }
        }

        /**
         * Measured at the outer view's current scale, which differs from this box's scale when
         * zoomed; 0 without a page.
         */
        @Override
        public final int getDisplayWidth() {
            return this.getPageWidth(SinglePageNewspaperView.this.scale);
        }

        @Override
        public final int getDisplayHeight() {
            return this
                    .getPageHeight(SinglePageNewspaperView.this.scale);
        }

        @Override
        public final int getPageWidth(float pageScale) {
            PageInfo page = this.view.page;
            if (page == null) {
                return 0;
            } else {
                return (int) page.bounds.scaled(pageScale).width();
            }
        }

        @Override
        public final int getPageHeight(float pageScale) {
            PageInfo page = this.view.page;
            if (page == null) {
                return 0;
            } else {
                return (int) page.bounds.scaled(pageScale).height();
            }
        }

        /**
         * Half the free horizontal space when the page is not wider than the view, else 0.
         * Example: a 1080-wide view and an 800-wide page give 140.
         */
        @Override
        public final int getCenteredX(float pageScale) {
            return !this.isWider(pageScale) ?
                    (SinglePageNewspaperView.this.getViewWidth()
                            - this.getPageWidth(pageScale)) / 2 : 0;
        }

        @Override
        public final int getDefaultX() {
            return this.getCenteredX(SinglePageNewspaperView.this.scale);
        }

        /**
         * Empty and placeholder slots draw nothing. The page indicator is drawn only when an
         * action listener is set and the overlay is hidden for it, and it is centred using the
         * width at the view's current scale. The menu icon is a square sized for pageScale and
         * drawn at x, y.
         */
        public final void drawPage(Canvas canvas, float x, float y, float pageScale,
                                   boolean isCurrent)
        {
            PageOverlayBase overlay = this.view;
            PageInfo page = overlay.page;
            if (page != null && !(page instanceof PlaceholderPage)) {
                overlay.drawContent(canvas, pageScale, x, y, isCurrent);
                ActionListener actionListener = SinglePageNewspaperView.this.actionListener;
                if (actionListener != null && this.view.isHiddenFor(actionListener)) {
                    SinglePageNewspaperView.this.getNewspaperRenderView().drawPageIndicator(this.view.page.pageNumber,
                            this.getDisplayWidth() / 2.0F + x, this.view.isPageAvailable(),
                            this.view.matchesPage(SinglePageNewspaperView.this.actionListener));
                }

                int iconSize = this.view.getMenuIconSize(pageScale);
                this.view.drawMenuIcon(canvas, x, y, iconSize, iconSize, true);
            }
        }

        @Override
        public final float getScaleFor(boolean fitWidth) {
            return fitWidth ? this.maxScale : this.scale;
        }

        @Override
        public final float getMaxScale() {
            return this.maxScale;
        }

        /**
         * False while either scale is 0, that is before scales are computed. Otherwise true when
         * pageScale exceeds the fit-width scale, meaning the page is wider than the view.
         */
        @Override
        public final boolean isWider(float pageScale) {
            return pageScale != 0.0F && this.maxScale != 0.0F
                    && pageScale > this.maxScale;
        }

        @Override
        public final float getScale() {
            return this.scale;
        }

        @Override
        public final void layoutPage() {
            this.view.buildLoadQueue();
        }

        @Override
        public final boolean isVisibleAt(float pageScale) {
            return true;
        }

        /**
         * Starts the overlay's async page load with a weak reference to the view and keeps the
         * returned disposable in the view's disposables.
         */
        @Override
        public final void postRedraw() {
            SinglePageNewspaperView.this.disposables.add(this.view.loadPageAsync(new WeakReference<>(SinglePageNewspaperView.this)));
        }

        @Override
        public final boolean isAtStart() {
            return this.view.page.isLast();
        }

        @Override
        public final boolean isAtEnd() {
            return this.view.page.isFirst();
        }

        @Override
        public final boolean isFitWidthMode() {
            return SinglePageNewspaperView.this.fitWidth;
        }

        @Override
        public final PageOverlayBase[] getPageViews() {
            return this.view != null ? new PageOverlayBase[]{this.view} : null;
        }
    }
}
