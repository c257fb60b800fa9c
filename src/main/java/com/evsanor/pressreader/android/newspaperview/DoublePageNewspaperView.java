/*
 * Renders a newspaper issue two pages at a time as a horizontal strip of spreads: the displayed
 * spread plus a preloaded previous and next spread, each a SpreadState that holds a left and a
 * right page overlay. setCurrentPage moves the requested page to the leading page of its spread
 * and arranges displayBox. It also picks the fit-width or fit-height zoom from a per-newspaper
 * preference and, outside fit-width mode, loads the siblings. While the user scrolls,
 * handleOverscroll rotates the three SpreadState references once the offset passes a threshold,
 * then refills the vacated sibling. Taps and drawing split a spread at the left page's scaled
 * width, and the right page is scaled to match the left page's height.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import app.di.AppContainer;
import media.PageRect;
import article.media.PageInfo;
import media.PlaceholderPage;
import mapdata.ReadingMapData;
import common.AppComponentProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class DoublePageNewspaperView extends BaseRenderView {
    // Offset of a spread that is pinned to the edge of the view
    public static final float SPREAD_GAP = PAGE_SPACING + NewspaperView.getNavigationPanelWidth();
    /**
     * Five density-independent pixels converted to screen pixels. A tap must fall more than this
     * beyond a spread edge to count as outside the spread; within the margin it still counts as on
     * the spread.
     */
    public static final float EDGE_TOLERANCE = 5 * ScreenUtils.density;
    /**
     * The gutter shadow drawn across the fold of two-page spreads. It is loaded once in the
     * constructor.
     */
    public final Drawable spreadShadow;
    /**
     * The spread on screen. handleOverscroll swaps this reference with a sibling, so the three
     * SpreadState fields change identity while scrolling.
     */
    public SpreadState displayBox;
    /**
     * The spread after the displayed one. When there is no next spread it is replaced by an empty
     * SpreadState, whose zero display width turns off its drawing and the overscroll flip into it.
     */
    public SpreadState siblingBoxNext;
    /**
     * The spread before the displayed one. It has the same empty-state rule as siblingBoxNext.
     */
    public SpreadState siblingBoxPrev;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spreadShadow = getResources().getDrawable(R.drawable.spread_shadow);
        // Alpha 180 of 255 leaves the shadow about 70 percent opaque.
        spreadShadow.setAlpha(180);
        // Gesture wiring runs only after the superclass constructor has finished and the shadow is
        // loaded.
        initGestureDetector();
    }

    @Override
    public final void initGestureDetector() {
        // Single taps either move to a neighbouring spread or hit page content, and double taps
        // zoom; both go through the double-tap listener registered below.
        gestureDetector = new GestureDetector(getContext(), new TapListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a current page there is no spread geometry to test against, so the tap
                // is left unhandled.
                if (currentPage == null) return false;
                float x = e.getX();

                // "Edge" tap navigation
                if (!displayBox.isAtEnd() && x < displayBox.getDefaultX() - EDGE_TOLERANCE) {
                    // This branch runs when the tap lies left of the centred spread by more than
                    // the tolerance and the spread is not a lone right page. A running animation
                    // is cancelled first, so animateToStart begins from the current offset.
                    Animation currentAnimation = getAnimation();
                    if (currentAnimation != null && !currentAnimation.hasEnded())
                        currentAnimation.cancel();
                    animateToStart(0);
                    return false;
                } else if (!displayBox.isAtStart() && x > displayBox.getDisplayWidth() + (displayBox.isAtEnd() ? SPREAD_GAP : displayBox.getDefaultX()) + EDGE_TOLERANCE) {
                    // The mirror case covers a tap past the spread's right edge. That edge is the
                    // display width plus the left edge, and the left edge is SPREAD_GAP for a lone
                    // right page and the centred x otherwise.
                    Animation currentAnimation = getAnimation();
                    if (currentAnimation != null && !currentAnimation.hasEnded())
                        currentAnimation.cancel();
                    animateToEnd(0);
                    return false;
                }

                // The left overlay is the reference page; a lone right page takes its place when
                // the left slot is empty.
                PageOverlayBase pageView = displayBox.leftBox.page == null ? displayBox.rightBox : displayBox.leftBox;
                PageInfo page = pageView.page;
                if (page == null || page.bounds == null) return false;

                // Raw screen x minus the horizontal scroll gives x within the spread; for example,
                // raw 700 with offsetX 100 gives 600.
                float offsetWithinSpread = e.getRawX() - offsetX;
                float leftPageWidth = pageView.page.bounds.width * zoom;
                // A tap past the scaled left page width lands on the right page, and x is rebased
                // to that page's left edge. For example, a left width of 500 and x of 600 gives
                // 100 on the right page.
                boolean isClickOnRightPage = displayBox.rightBox.page != null && offsetWithinSpread > leftPageWidth;
                if (isClickOnRightPage) {
                    offsetWithinSpread -= leftPageWidth;
                    pageView = displayBox.rightBox;
                }
                // Taps start out valid. Only a one-page spread tapped outside its right half is
                // checked against the page bounds below.
                boolean isTapValid = true;
                if (!isClickOnRightPage) {
                    PageInfo leftPage = displayBox.leftBox.page;
                    PageInfo rightPage = displayBox.rightBox.page;
                    // a single page must be hit inside its bounds
                    if (leftPage == null || rightPage == null) {
                        // These are the bounds of the single present page at the current zoom.
                        // Passing r.top as y makes the contains check depend on x alone for a
                        // non-empty rectangle.
                        RectF r = (leftPage != null ? leftPage.bounds : rightPage.bounds).getBounds(zoom);
                        if (displayBox.leftBox.page != null) {
                            isTapValid = isTapValid && r.contains(offsetWithinSpread, r.top);
                        }
                        if (displayBox.rightBox.page != null) {
                            // For a lone right page, x is shifted by the display width minus the
                            // reference page width before it is tested.
                            isTapValid = isTapValid && r.contains(offsetWithinSpread - leftPageWidth + displayBox.getDisplayWidth(), r.top);
                        }
                    }
                }

                Rect visibleRect = new Rect();
                // Unless the activity lays out fullscreen, the top of the window's visible frame
                // is subtracted from raw y. In fullscreen the rect stays all zero, so nothing is
                // subtracted.
                if ((AppComponentProvider.getActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    AppComponentProvider.getActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                }
                // Y within the page is raw y minus the frame top, the padding, the vertical scroll
                // and the vertical centring offset of the current page.
                float offsetWithinPage = e.getRawY() - visibleRect.top - getPaddingTop() - offsetY;
                offsetWithinPage -= getPageOffset(currentPage, zoom);

                // handlePageTap receives the settings' double-tap slop and the validity flag, and
                // it decides the result.
                return handlePageTap(pageView, offsetWithinSpread, offsetWithinPage, AppContainer.getInstance().getSettings().doubleTapSlop, isTapValid);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This is computed before the early returns, although only the zoom branch uses
                // it.
                float pageOffset = getPageOffset(currentPage, zoom);

                // A double tap off the spread is ignored before the menu gets hidden.
                if (!displayBox.isVisibleAt(e.getX())) return false;
                hideMenu();

                // Ignore taps on hidden area
                if (e.getRawY() <= getPaddingTop()) return false;

                // When not zoomed, the double tap resets the zoom and reports unhandled. Otherwise
                // handleZoomTap works on the displayed spread, with the page offset removed from
                // y.
                if (!isZoomed()) {
                    resetZoom();
                    return false;
                }

                return handleZoomTap(displayBox, fitWidth, null, e.getRawX(), e.getRawY() - pageOffset, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // The intermediate down, move and up events of a double tap are not consumed.
                return false;
            }
        });

        // Pinch scaling and raw touches get their own listeners. setOnTouchListener replaces any
        // touch listener set earlier on this view.
        pinchDetector = new PinchZoomDetector(this.getContext(), new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    @Override
    public final void createBoxes() {
        // Each new spread reports zero display width until arrange gives it pages.
        displayBox = new SpreadState();
        siblingBoxNext = new SpreadState();
        siblingBoxPrev = new SpreadState();
    }

    @Override
    public final void loadNextSpread(boolean forceReload) {
        // After a rotation the next slot still aliases the displayed spread. A fresh SpreadState
        // is created so that arranging the sibling cannot overwrite the visible pages.
        if (siblingBoxNext == displayBox)
            siblingBoxNext = new SpreadState();

        // A next spread exists only when the current page has a successor and is not the last
        // page.
        boolean valid = currentPage != null &&
                currentPage.getNextPage() != null &&
                !currentPage.isLastPage();

        // An empty replacement makes getDisplayWidth return zero, which stops drawing of the
        // sibling and any flip into it.
        if (!valid) {
            // no next page to load - destroy sibling
            siblingBoxNext = new SpreadState();

        } else if (rightToLeft && currentPage.pageNumber == 2) {
            // In right-to-left order with page 2 current, the next spread holds only the following
            // page, in the left slot, with the right slot empty.
            SpreadState.arrange(siblingBoxNext, currentPage.getNextPage(), null, forceReload);

        } else if (rightToLeft) {
            // In all other right-to-left cases the next spread takes the next two pages in order.
            SpreadState.arrange(siblingBoxNext, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), forceReload);

        } else if (!currentPage.isLeftPage() || currentPage instanceof PlaceholderPage) {
            // go to second next left page
            PageInfo nextLeftPage = currentPage.getNextPage().getNextPage();
            // From a right page or a placeholder, the next spread starts two pages on, skipping
            // the current page's partner. If that page has no successor, getPageNPlus1 fills the
            // right slot.
            if (nextLeftPage != null) {
                PageInfo nextRightPage = nextLeftPage.getNextPage() != null ? nextLeftPage.getNextPage() : getPageNPlus1();
                SpreadState.arrange(siblingBoxNext, nextLeftPage, nextRightPage, forceReload);
            }

        } else {
            // A left page that is not a placeholder pairs its next two pages.
            SpreadState.arrange(siblingBoxNext, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), forceReload);
        }
    }

    @Override
    public final void loadPreviousSpread(boolean forceReload) {
        // This is the same aliasing guard as in loadNextSpread, needed after a backward rotation.
        if (siblingBoxPrev == displayBox)
            siblingBoxPrev = new SpreadState();

        // A previous spread exists only when the current page is not a left page. Right-to-left
        // order also requires a page two steps back.
        boolean valid = currentPage != null &&
                !currentPage.isLeftPage() &&
                (!rightToLeft || currentPage.getPreviousPage().getPreviousPage() != null);

        if (!valid) {
            // no prev page to load - destroy sibling
            siblingBoxPrev = new SpreadState();

        } else if (rightToLeft) {
            if (currentPage.isLastPage()) {
                // Right-to-left from the last page pairs the two pages before it. Otherwise the
                // spread sits one step further back and takes the pages three and two before the
                // current one.
                SpreadState.arrange(siblingBoxPrev, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), forceReload);
            } else {
                SpreadState.arrange(siblingBoxPrev, currentPage.getPreviousPage().getPreviousPage().getPreviousPage(), currentPage.getPreviousPage().getPreviousPage(), forceReload);
            }

        } else if (currentPage.pageNumber == 2) {
            // Left-to-right from page 2, the previous spread pairs getPage0 with the page just
            // before.
            SpreadState.arrange(siblingBoxPrev, getPage0(), currentPage.getPreviousPage(), forceReload);

        } else {
            // All other left-to-right cases pair the two pages just before the current one.
            SpreadState.arrange(siblingBoxPrev, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), forceReload);
        }

    }

    @Override
    public final void release() {
        if (displayBox != null) {
            // Only the displayed spread's overlays are recycled here, and this happens before the
            // superclass release runs.
            displayBox.resetPages();
        }
        super.release();
    }

    @Override
    public final void saveFitWidth(boolean isFit) {
        // The choice is stored per newspaper under a key built from its cid, and apply writes it
        // asynchronously. currentPage must be non-null here because it is dereferenced.
        AppContainer.getInstance().getSettings().preferences.edit()
                .putBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.document.getNewspaper().getCid()), isFit)
                .apply();
    }

    @Override
    public final boolean handleOverscroll() {
        // A locked view never flips spreads or clamps the offset.
        if (isLocked) return false;

        int centeredWidth;

        if (offsetX > 0 && scrollVelocity > 0 && siblingBoxPrev.getDisplayWidth() > 0) {
            // The view flips back once it is dragged right past half the previous spread's width
            // at its own fit scale plus the displayed spread's centred x. For example, a width of
            // 800 and a default x of 100 flip at offsetX 500.
            if (offsetX >= siblingBoxPrev.getPageWidth(siblingBoxPrev.getScaleFor(fitWidth)) / 2 + displayBox.getDefaultX()) {

                PageInfo newPage;
                // The new current page is the first page of the spread in reading order: the right
                // slot first for right-to-left, the left slot first otherwise.
                if (rightToLeft) {
                    newPage = siblingBoxPrev.rightBox.page != null ? siblingBoxPrev.rightBox.page : siblingBoxPrev.leftBox.page;
                } else {
                    newPage = siblingBoxPrev.leftBox.page != null ? siblingBoxPrev.leftBox.page : siblingBoxPrev.rightBox.page;
                }
                currentPage = newPage;

                // The rotation frees the old next spread, makes the displayed spread the next
                // sibling and promotes the previous one. loadPreviousSpread then sees the alias
                // and builds a fresh previous spread.
                siblingBoxNext.resetPages();
                siblingBoxNext = displayBox;
                displayBox = siblingBoxPrev;

                loadPreviousSpread(false);

                // The offset is rebased so the content stays in place. For example, offsetX 500
                // with a new width of 800 becomes -300 minus the spacing.
                offsetX = offsetX - displayBox.getPageWidth(displayBox.getScaleFor(fitWidth)) - PAGE_SPACING;
                offsetY = 0;
                refreshLayout();
                return true;
            }
        }

        if (offsetX < 0 && scrollVelocity < 0 && siblingBoxNext.getDisplayWidth() > 0) {
            int spreadWidth;
            // In fit-width mode the view flips once the hidden part exceeds the display width
            // minus twice the next spread's centred x.
            if (isFitWidth()) {
                spreadWidth = displayBox.getDisplayWidth();
                centeredWidth = siblingBoxNext.getCenteredX(siblingBoxNext.getScaleFor(fitWidth)) * 2;
            } else {
                // Otherwise the threshold is half the displayed width minus the next spread's
                // centred x; a width of 1000 and a default of 150 flip past an absolute offsetX of
                // 350.
                spreadWidth = displayBox.getDisplayWidth() / 2;
                centeredWidth = siblingBoxNext.getDefaultX();
            }

            if (Math.abs(offsetX) > spreadWidth - centeredWidth) {

                PageInfo newPage;
                if (rightToLeft) {
                    newPage = siblingBoxNext.rightBox.page != null ? siblingBoxNext.rightBox.page : siblingBoxNext.leftBox.page;
                } else {
                    // Left-to-right takes the left page of the next spread.
                    newPage = siblingBoxNext.leftBox.page;
                }
                currentPage = newPage;

                // This mirrors the backward rotation: the old previous spread is freed, and the
                // displayed spread becomes the previous sibling.
                siblingBoxPrev.resetPages();
                siblingBoxPrev = displayBox;
                displayBox = siblingBoxNext;

                loadNextSpread(false);

                // The offset is rebased by adding the old spread's width and the spacing; offsetX
                // -400 with a width of 1000 gives 600 plus the spacing.
                offsetX = siblingBoxPrev.getDisplayWidth() + offsetX + PAGE_SPACING;
                offsetY = 0;
                refreshLayout();
                return true;
            }
        }

        // When no flip happens, the offset is clamped to the range the displayed spread allows.
        if (isFitWidth()) {
            if (displayBox.isAtEnd() && offsetX >= 0) {
                // In fit-width mode, a lone right page dragged right snaps back to x 0.
                snapToStart();
                offsetX = 0;
            }
            // if left page wider - prevent scrolling out of view
            if (displayBox.isAtStart()) {
                // A lone left page wider than the view is stopped at its right edge. With a width
                // of 1500 in a 1000-wide view, offsetX cannot go below -500.
                float pw = displayBox.leftBox.page.bounds.getBounds(zoom).width();
                if (pw > getViewWidth() && -offsetX + getViewWidth() > pw) {
                    clampOffset();
                    offsetX = getViewWidth() - pw;
                }
            }
        } else {
            // keep a spread with a single page pinned to its edge position
            if (displayBox.isAtEnd()) {
                // A lone right page may not move further right than SPREAD_GAP.
                if (offsetX - SPREAD_GAP > 0) {
                    offsetX = SPREAD_GAP;
                }
            } else if (displayBox.isAtStart()) {
                // A lone left page may not move left of its rest x. That x is the pinned
                // right-edge position for right-to-left and the centred x otherwise.
                float targetX;
                if (rightToLeft) {
                    targetX = getViewWidth() - displayBox.getDisplayWidth() - SPREAD_GAP;
                } else {
                    targetX = displayBox.getDefaultX();
                }
                if (offsetX - targetX < 0) {
                    offsetX = targetX;
                }
            }
        }

        // The return value is false when no spread change occurred, even if offsetX was clamped.
        return false;
    }

    public final void recycleBoxes() {
        // Both overlays of the displayed spread are reset, then loaded, then their load queues are
        // rebuilt. The siblings are left untouched.
        displayBox.leftBox.reset();
        displayBox.rightBox.reset();
        displayBox.postRedraw();
        displayBox.layoutPage();
    }

    public final void refreshLayout() {
        // After a flip, the fit mode and zoom are re-read for the new displayed spread before its
        // overlays reload. postInvalidate may be called from any thread.
        fitWidth = isFitWidthSaved();
        zoom = displayBox.getScaleFor(fitWidth);

        recycleBoxes();

        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
        }
    }

    public final boolean isFitWidthSaved() {
        // The result is false without a current page or a stored choice, so fit-height is the
        // default.
        return currentPage != null && AppContainer.getInstance().getSettings().preferences.getBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.document.getNewspaper().getCid()), false);
    }

    /**
     * Builds one frame for each shown page. A frame holds the visible start and size as fractions
     * of the page, two zoom figures, a touch share and the page number.
     */
    @Override
    public ReadingMapData.Frame[] getRenderViewReadingMapData() {
        ReadingMapData.Frame[] pageData;

        if ((displayBox.leftBox.page != null && displayBox.rightBox.page != null)) {
            pageData = new ReadingMapData.Frame[2];

            if (isFitWidth()) {
                float leftPaneWidth = displayBox.getLeftPageWidth();
                float rightPaneWidth = displayBox.getRightPageWidth();

                // In fit-width mode, the left pane's visible start is -offsetX over its width. For
                // example, offsetX -200 on a 1000-wide pane gives 0.2, and the width ratio
                // (offsetX + width)/width gives 0.8.
                float leftPaneOffsetX = -offsetX / leftPaneWidth;
                float leftPaneOffsetY = -offsetY / displayBox.getDisplayHeight();
                float leftPaneWidthRatio = (offsetX + leftPaneWidth) / leftPaneWidth;
                float leftPaneHeightRatio = (float) getViewHeight() / displayBox.getDisplayHeight();
                // One zoom figure is a percentage of the density-independent scale; the other is
                // zoom relative to the fit-height scale.
                float leftPagePageZoom = 100 * zoom / ScreenUtils.density;
                float leftPageZoom = zoom / displayBox.getScale();
                // This is the share of the view width covered by the left page, clamped to the
                // range 0 to 1.
                float leftPageTouchRatio = Math.min(1, Math.max(0, offsetX + leftPaneWidth) / getViewWidth());

                // The right pane's start stays 0 until the view scrolls past the left page. Its
                // visible width is what the view leaves after the left pane; a 1000 view, a 1000
                // left pane and offsetX -200 leave 200.
                float rightPaneOffsetX = Math.max(0, -(offsetX + leftPaneWidth) / rightPaneWidth);
                float rightPaneOffsetY = -offsetY / displayBox.getDisplayHeight();
                float rightPaneWidthRatio = (getViewWidth() - leftPaneWidth - offsetX) / rightPaneWidth;
                float rightPaneHeightRatio = (float) getViewHeight() / displayBox.getDisplayHeight();
                float rightPagePageZoom = 100 * zoom / ScreenUtils.density;
                float rightPageZoom = zoom / displayBox.getScale();
                float rightPageTouchRatio = Math.min(1, Math.max(0, (getViewWidth() - leftPaneWidth - offsetX)) / getViewWidth());

                pageData[0] = new ReadingMapData.Frame(
                        leftPaneOffsetX,
                        leftPaneOffsetY,
                        leftPaneWidthRatio,
                        leftPaneHeightRatio,
                        leftPagePageZoom,
                        leftPageZoom,
                        leftPageTouchRatio,
                        displayBox.leftBox.page.pageNumber
                );

                pageData[1] = new ReadingMapData.Frame(
                        rightPaneOffsetX,
                        rightPaneOffsetY,
                        rightPaneWidthRatio,
                        rightPaneHeightRatio,
                        rightPagePageZoom,
                        rightPageZoom,
                        rightPageTouchRatio,
                        displayBox.rightBox.page.pageNumber
                );

                // A page scrolled fully out of view has a near-zero width ratio and is reported as
                // null, so the array may contain null entries.
                if (pageData[0].widthRatio < 1e-5f) {
                    pageData[0] = null;
                }

                if (pageData[1].widthRatio < 1e-5f) {
                    pageData[1] = null;
                }
            } else {
                // In fit-height mode both pages are fully visible horizontally, so each frame gets
                // start 0, width ratio 1 and an even 0.5 touch share.
                pageData[0] = new ReadingMapData.Frame(
                        0,
                        -offsetY / displayBox.getDisplayHeight(),
                        1f,
                        (float) getViewHeight() / displayBox.getDisplayHeight(),
                        100 * zoom / ScreenUtils.density,
                        zoom / displayBox.getScale(),
                        .5f,
                        displayBox.leftBox.page.pageNumber
                );

                pageData[1] = new ReadingMapData.Frame(
                        0,
                        -offsetY / displayBox.getDisplayHeight(),
                        1f,
                        (float) getViewHeight() / displayBox.getDisplayHeight(),
                        100 * zoom / ScreenUtils.density,
                        zoom / displayBox.getScale(),
                        .5f,
                        displayBox.rightBox.page.pageNumber
                );
            }
        } else {
            // A one-page spread gives a single frame for currentPage with touch share 1.
            pageData = new ReadingMapData.Frame[1];
            if (isFitWidth()) {
                // The visible start and width follow the horizontal scroll across the whole spread
                // width.
                pageData[0] = new ReadingMapData.Frame(
                        -offsetX / displayBox.getDisplayWidth(),
                        -offsetY / displayBox.getDisplayHeight(),
                        (float) getViewWidth() / displayBox.getDisplayWidth(),
                        (float) getViewHeight() / displayBox.getDisplayHeight(),
                        100 * zoom / ScreenUtils.density,
                        zoom / displayBox.getScale(),
                        1f,
                        currentPage.pageNumber
                );
            } else {
                pageData[0] = new ReadingMapData.Frame(
                        0,
                        -offsetY / displayBox.getDisplayHeight(),
                        1f,
                        (float) getViewHeight() / displayBox.getDisplayHeight(),
                        100 * zoom / ScreenUtils.density,
                        zoom / displayBox.getScale(),
                        1f,
                        currentPage.pageNumber
                );
            }
        }

        return pageData;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // prepareDraw runs on every frame, even when nothing is drawn afterwards.
        getNewspaperRenderView().prepareDraw();

        // An empty displayed spread draws nothing, including the siblings and the superclass
        // content.
        if (displayBox.leftBox.page == null && displayBox.rightBox.page == null) return;

        // Without a selected article the selection overlay is switched off.
        if (article == null) showPageOverlay = false;

        // This is the vertical centring offset of the spread's first present page at the current
        // zoom.
        float pageOffset = getPageOffset(displayBox.getPrimaryPage(), zoom);
        displayBox.drawPages(canvas, offsetX, offsetY + getPaddingTop() + pageOffset, zoom, true);

        if (!isLocked) {
            if (showPageOverlay) {
                // By default the overlay is anchored to currentPage's bounds on the left page.
                float overlayX = offsetX + currentPage.bounds.left * zoom;
                float overlayY = offsetY + getPaddingTop() + currentPage.bounds.top * zoom;
                float overlayZoom = zoom;
                // Switch to right page if it is the anchor page
                if (displayBox.rightBox != null && displayBox.rightBox.page != null
                        && article != null && article.getPage().pageNumber == displayBox.rightBox.page.pageNumber) {
                    // When the article sits on the right page, the overlay is scaled by the
                    // left-to-right height ratio and shifted by the left page's width. Heights of
                    // 1000 and 800 at zoom 0.5 give an overlay zoom of 0.625.
                    overlayZoom = currentPage.bounds.height * zoom / displayBox.rightBox.page.bounds.height;

                    float pageWidth = currentPage.bounds.width * zoom;
                    overlayX = offsetX + pageWidth + displayBox.rightBox.page.bounds.left * overlayZoom;
                    overlayY = offsetY + getPaddingTop() + displayBox.rightBox.page.bounds.top * overlayZoom;
                }
                drawSelection(canvas, overlayX, overlayY + pageOffset, overlayZoom);
            }
        }

        // Siblings that hold pages are drawn at their own fit scale and position, with isVisible
        // false.
        if (siblingBoxNext.getDisplayWidth() > 0) {
            siblingBoxNext.drawPages(canvas, getSiblingNextX(), getPaddingTop() + getPageOffset(siblingBoxNext.getPrimaryPage(), siblingBoxNext.getScaleFor(fitWidth)), siblingBoxNext.getScaleFor(fitWidth), false);
        }

        if (siblingBoxPrev.getDisplayWidth() > 0) {
            siblingBoxPrev.drawPages(canvas, getSiblingPrevX(), getPaddingTop() + getPageOffset(siblingBoxPrev.getPrimaryPage(), siblingBoxPrev.getScaleFor(fitWidth)), siblingBoxPrev.getScaleFor(fitWidth), false);
        }
        // The superclass draw runs last, on top of the spreads.
        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(PageInfo page, boolean willReuseBitmaps) {
        // A null page leaves all state unchanged.
        if (page == null)
            return;

        // Clear the selected article
        article = null;

        // Page number rounded down to an even number
        int evenNumber = (page.pageNumber >> 1) << 1;
        // If we've been given an odd page, get previous
        if (page.pageNumber != evenNumber) {
            // An odd page that does not lead its spread in this direction is replaced by list
            // index evenNumber - 1. For example, page 5 gives evenNumber 4 and index 3.
            if (rightToLeft) {
                if (!page.isRightPage()) {
                    List<PageInfo> pages = page.document.getPages(false);
                    page = pages.get(evenNumber - 1);
                }

            } else {
                if (!page.isLeftPage()) {
                    List<PageInfo> pages = page.document.getPages(false);
                    page = pages.get(evenNumber - 1);
                }
            }
        }

        currentPage = page;
        if (page != null) {
            // arrange the spread to display left given page
            if (rightToLeft) {
                // Right-to-left: a right page leads and gets getPageNPlus1 beside it. Otherwise
                // the page goes in the right slot, with its predecessor on the left.
                if (page.isRightPage()) {
                    SpreadState.arrange(displayBox, page, getPageNPlus1(), willReuseBitmaps);
                } else {
                    SpreadState.arrange(displayBox, page.getPreviousPage(), page, willReuseBitmaps);
                }

            } else {
                // Left-to-right: a left page gets getPage0 in the left slot and itself on the
                // right. Any other page leads a spread with its successor.
                if (page.isLeftPage()) {
                    SpreadState.arrange(displayBox, getPage0(), page, willReuseBitmaps);
                } else {
                    SpreadState.arrange(displayBox, page, page.getNextPage(), willReuseBitmaps);
                }
            }
        }

        // The zoom is re-read from the saved fit-width choice for the new spread.
        fitWidth = isFitWidthSaved();
        zoom = displayBox.getScaleFor(fitWidth);

        float centeredOffsetX = displayBox.getDefaultX();
        // A spread at the start or end of the issue is pinned to the edge
        if (rightToLeft ? currentPage.isLastPage() : currentPage.isLeftPage()) {
            // Edge spreads rest at their pinned position. For example, right-to-left with a view
            // of 1200, a spread of 600 and gap g gives 600 - g.
            offsetX = rightToLeft ? (getViewWidth() - SPREAD_GAP - displayBox.getDisplayWidth()) : SPREAD_GAP;
        } else {
            offsetX = centeredOffsetX;
        }
        offsetY = 0;

        // Siblings are preloaded only outside fit-width mode; in fit-width mode they keep whatever
        // they already held.
        if (!isFitWidth()) {
            loadNextSpread(willReuseBitmaps);
            loadPreviousSpread(willReuseBitmaps);
        }
        // recycleBoxes reloads the displayed spread's overlays after the offsets are set.
        recycleBoxes();

        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    @Override
    public final void handleTap(MotionEvent e) {
        // Taps are ignored without a page, when navigation is blocked, when the view is hidden, or
        // when the chrome is not visible.
        if (currentPage == null || !isNavigationAllowed() || !isShown() || !isChromeVisible()) {
            return;
        }

        float pageOffset = getPageOffset(currentPage, zoom);
        if (!displayBox.isVisibleAt(e.getX())) return;

        PageInfo pageInfo;
        float x, y;
        if (getListener() != null) {
            // The left page is the reference page and falls back to currentPage. Without a
            // listener nothing is dispatched.
            pageInfo = displayBox.leftBox.page != null ? displayBox.leftBox.page : currentPage;
            float pointerX = e.getRawX() - offsetX;
            float pageZoom = zoom;
            float pageWidth = pageInfo.bounds.width * pageZoom;

            // A tap past the left page's width moves to the right page. Its zoom is scaled by the
            // height ratio because that page is drawn at the left page's height: heights of 1200
            // and 1000 at zoom 0.5 give 0.6.
            if (displayBox.rightBox.page != null && pointerX > pageWidth) {
                pointerX -= pageWidth;
                if (displayBox.leftBox.page != null) {
                    // proportional to ratio difference between left and right page
                    pageZoom = (float) displayBox.leftBox.page.bounds.height / displayBox.rightBox.page.bounds.height * pageZoom;
                }
                pageInfo = displayBox.rightBox.page;
            }

            // The tap is converted to unscaled page coordinates; x 300 at zoom 0.6 gives 500.
            x = pointerX / pageZoom;
            y = (e.getRawY() - getPaddingTop() - offsetY - pageOffset) / pageZoom;

            dispatchTap(e, pageInfo, x, y);
        }
    }

    @Override
    public final boolean supportsZoom() {
        return false;
    }

    @Override
    public PageBox getDisplayBox() {
        return displayBox;
    }

    @Override
    public PageBox getSiblingBoxNext() {
        return siblingBoxNext;
    }

    @Override
    public PageBox getSiblingBoxPrev() {
        return siblingBoxPrev;
    }

    /** A spread at the start or end of the issue rests pinned to the edge; others rest centred. */
    @Override
    public float getRestOffsetX() {
        if (currentPage != null && (rightToLeft ? currentPage.isLastPage() : currentPage.isLeftPage())) {
            return rightToLeft ? (getViewWidth() - SPREAD_GAP - displayBox.getDisplayWidth()) : SPREAD_GAP;
        }
        return displayBox.getDefaultX();
    }

    /**
     * One spread with two overlays, whose empty slots have a null page. As an inner class it reads
     * the outer view's zoom, size, fitWidth and rightToLeft.
     */
    public final class SpreadState implements PageBox {
        public final PageOverlayBase leftBox;
        public final PageOverlayBase rightBox;

        // scale that fits the spread's height to the view
        public float scale;
        // scale that fits the spread's width to the view
        public float maxWidth;

        /**
         * The overlays are built once; arrange changes only their pages.
         */
        SpreadState() {
            leftBox = createOverlay();
            rightBox = createOverlay();
        }

        public final void resetPages() {
            leftBox.recycle();
            rightBox.recycle();
        }

        @Override
        public final void postRedraw() {
            // Both load subscriptions are collected in the view's CompositeDisposable, and each
            // gets a weak reference to the view.
            compositeDisposable.addAll(
                    leftBox.load(new WeakReference<>(DoublePageNewspaperView.this)),
                    rightBox.load(new WeakReference<>(DoublePageNewspaperView.this)));
        }

        @Override
        public final void layoutPage() {
            leftBox.buildLoadQueue();
            rightBox.buildLoadQueue();
        }

        @Override
        public final void updateScale() {
            // The scale is reset to zero, so a view that has no size yet leaves it at 0; maxWidth
            // then keeps its previous value.
            scale = 0;
            float viewHeight = getViewHeight();
            float viewWidth = getViewWidth();
            if (viewHeight > 0 && viewWidth > 0) {

                // The fit-height scale is the larger of the two pages' view-height ratios. A view
                // of 1000 with heights 2000 and 2500 gives max(0.5, 0.4) = 0.5.
                if (leftBox.page != null) {
                    float scaleFactor = viewHeight / leftBox.page.bounds.height;
                    scale = Math.max(scale, scaleFactor);
                }

                if (rightBox.page != null) {
                    float scaleFactor = viewHeight / rightBox.page.bounds.height;
                    scale = Math.max(scale, scaleFactor);
                }

                // Because && binds tighter than ||, the width is doubled when the left slot is
                // empty, or when the right slot is empty in right-to-left order. Combined with
                // getPageWidth, this divides the view width by twice the page width in every
                // one-page case.
                int pageWidth = getPageWidth(1f);
                float scalePage = (float)viewWidth/((leftBox.page == null || rightBox.page == null && rightToLeft ? pageWidth*2 : pageWidth));
                maxWidth = scalePage;

                // Capping by the fit-width scale keeps the fit-height spread no wider than the
                // view.
                if (scale > maxWidth)
                    scale = maxWidth;
            }
        }

        public final void drawPages(Canvas canvas, float offsetX, float offsetY, float scale, boolean isVisible) {
            if (leftBox.page == null && rightBox.page == null) return;

            // An empty slot borrows the other page's rectangle, so the height ratio used below is
            // 1 for one-page spreads.
            RectF leftRect = (leftBox.page != null ? leftBox.page : rightBox.page).bounds.getBounds(scale);
            RectF rightRect = (rightBox.page != null ? rightBox.page : leftBox.page).bounds.getBounds(scale);

            // Placeholder pages are skipped. An empty slot still calls drawOverlay, because null
            // is not a PlaceholderPage.
            if (!(leftBox.page instanceof PlaceholderPage)) {
                leftBox.drawOverlay(canvas, scale, offsetX, offsetY, isVisible);
                // The page menu is drawn at the page's centre when the overlay reports hidden for
                // the current menuX.
                if (leftBox.page != null && leftBox.isHiddenFor(menuX)) {
                    getNewspaperRenderView().drawPageMenu(leftBox.page.pageNumber, offsetX + getLeftPageWidth()/2, leftBox.getRenderedWidth(), leftBox.isPageLocked(menuX));
                }
            }

            if (!(rightBox.page instanceof PlaceholderPage)) {
                // The right page is scaled to the left page's drawn height. A scale of 0.5 with
                // heights 1000 and 800 gives 0.625.
                float rightScale = leftRect.height() * scale / rightRect.height();
                // The right page starts after the left page's width when a left page exists, and
                // at offsetX otherwise.
                rightBox.drawOverlay(canvas, rightScale, offsetX + (leftBox.page != null ? leftRect.width() : 0), offsetY, isVisible);
                if (rightBox.page != null && rightBox.isHiddenFor(menuX)) {
                    getNewspaperRenderView().drawPageMenu(rightBox.page.pageNumber, offsetX + (leftBox.page != null ? leftRect.width() : 0) + getRightPageWidth()/2, rightBox.getRenderedWidth(), rightBox.isPageLocked(menuX));
                }
            }

            if (showShadow && leftBox.page != null && rightBox.page != null) {
                // The shadow spans 173 units of the page scale on each side of the fold.
                // Vertically it runs from offsetY down to the view height minus offsetY.
                spreadShadow.setBounds((int) (offsetX + leftRect.width() - (173f * scale)), Math.round(offsetY), (int) (offsetX + leftRect.width() + (173f * scale)), getHeight() - Math.round(offsetY));
                spreadShadow.draw(canvas);
            }

            // Both icons receive the combined width so they can share a single layout, and the
            // last argument marks the right-hand icon.
            int leftMenuItemWidth = leftBox.getMenuItemWidth(scale);
            int rightMenuItemWidth = rightBox.getMenuItemWidth(scale);
            int leftRightWidthSum = leftMenuItemWidth + rightMenuItemWidth;
            if (leftMenuItemWidth > 0) {
                leftBox.drawMenuIcon(canvas, offsetX, offsetY, leftMenuItemWidth, leftRightWidthSum, false);
            }
            if (rightMenuItemWidth > 0) {
                rightBox.drawMenuIcon(canvas, offsetX, offsetY, rightMenuItemWidth, leftRightWidthSum, true);
            }
        }

        public static void arrange(SpreadState spreadState, PageInfo left, PageInfo right, boolean willReuseBitmaps) {
            // The spread is reassigned when its pages change or when reuse is forced; the same
            // pages with false change nothing.
            if (willReuseBitmaps || spreadState.leftBox.page != left || spreadState.rightBox.page != right) {
                spreadState.leftBox.setPage(left);
                spreadState.rightBox.setPage(right);

                // updateScale has to follow setPage because it reads the new pages' bounds.
                spreadState.updateScale();

                // Each present overlay receives a rectangle covering the left half of the view,
                // clipped to the visible area, together with the fit scale.
                Rect shiftPageTransform = new Rect(0, 0, spreadState.getView().getViewWidth()/2, spreadState.getView().getViewHeight());
                shiftPageTransform = spreadState.getView().clipToVisible(shiftPageTransform);

                if (spreadState.leftBox.page != null) spreadState.leftBox.onTap(new PageTransform(spreadState.leftBox.page.pageNumber, shiftPageTransform, spreadState.getScaleFor(spreadState.getView().fitWidth)));
                if (spreadState.rightBox.page != null) spreadState.rightBox.onTap(new PageTransform(spreadState.rightBox.page.pageNumber, shiftPageTransform, spreadState.getScaleFor(spreadState.getView().fitWidth)));
            }
        }

        @Override
        public final PageOverlayBase[] getPageViews() {
            return new PageOverlayBase[] { leftBox, rightBox };
        }

        @Override
        public final boolean isVisibleAt(float x) {
            // A spread wider than the view counts as visible at every x.
            if (isWider(zoom)) {
                return true;
            }

            float leftEdge;
            // The left edge follows the same pin rule as getRestOffsetX, chosen by isAtStart and
            // isAtEnd.
            if (rightToLeft ? isAtStart() : isAtEnd()) {
                leftEdge = rightToLeft ? getViewWidth() - SPREAD_GAP - displayBox.getDisplayWidth() : SPREAD_GAP;
            } else {
                leftEdge = getDefaultX();
            }

            if (x <= leftEdge - EDGE_TOLERANCE)
                return false;

            // The widths are plain page widths at zoom without height matching. An edge of 100
            // with widths 400 and 400 accepts x strictly between 95 and 905.
            int leftWidth = (int) (leftBox.page != null ? leftBox.page.bounds.getBounds(zoom).width() : 0);
            int rightWidth = (int) (rightBox.page != null ? rightBox.page.bounds.getBounds(zoom).width() : 0);
            if (x >= leftWidth + rightWidth + leftEdge + EDGE_TOLERANCE)
                return false;

            return true;
        }

        public final PageInfo getPrimaryPage() {
            return leftBox.page == null ? rightBox.page : leftBox.page;
        }

        @Override
        public final boolean isAtEnd() {
            // The result is always judged from displayBox, whichever spread it is called on: a
            // lone right page.
            return displayBox.leftBox.page == null && displayBox.rightBox.page != null;
        }

        @Override
        public final boolean isAtStart() {
            return displayBox.leftBox.page != null && displayBox.rightBox.page == null;
        }

        @Override
        public final float getScaleFor(boolean isFitWidth) {
            // true selects the fit-width scale maxWidth, and false selects the height-fitting
            // scale.
            return isFitWidth ? maxWidth : scale;
        }

        @Override
        public final float getScale() {
            return scale;
        }

        @Override
        public final float getMaxScale() {
            return maxWidth;
        }

        @Override
        public final int getPageHeight(float scale) {
            if (leftBox.page == null && rightBox.page == null)
                return 0;

            // The height comes from the first present page only.
            PageInfo targetPage = leftBox.page != null ? leftBox.page : rightBox.page;
            return (int) targetPage.bounds.getBounds(scale).height();
        }

        @Override
        public final int getPageWidth(float scale) {
            if (leftBox.page == null && rightBox.page == null)
                return 0;

            // An empty slot borrows the other page's geometry. A left-only left-to-right spread
            // counts its page twice, while a missing right page in right-to-left counts as 0.
            PageInfo leftRefPage = leftBox.page != null ? leftBox.page : rightBox.page;
            PageInfo rightRefPage = rightBox.page != null ? rightBox.page : leftBox.page;

            // A right page with heights 1000 on the left and 800 on the right is widened by a
            // factor of 1.25 so that it matches the left page's height.
            float leftWidth = leftBox.page != null ? leftRefPage.bounds.getBounds(scale).width() : 0;
            // the right page is scaled to the left page's height
            float rightWidth = rightBox.page == null && rightToLeft ? 0 :
                    rightRefPage.bounds
                            .getBounds(scale * leftRefPage.bounds.height / rightRefPage.bounds.height)
                            .width();

            return (int) (leftWidth + rightWidth);
        }

        @Override
        public final boolean isWider(float scale) {
            // The result is false while either value is zero, that is, before the scales are
            // computed.
            return scale != 0 && maxWidth != 0 && scale > maxWidth;
        }

        @Override
        public final int getCenteredX(float scale) {
            // The centred left x for a 1000 view and an 800 spread is 100; a spread wider than the
            // view returns 0. Integer division drops any half pixel.
            if (isWider(scale)) {
                return 0;
            }
            int viewWidth = getViewWidth();
            int pageWidth = getPageWidth(scale);
            return (viewWidth - pageWidth) / 2;
        }

        @Override
        public final int getDefaultX() {
            // This uses the outer view's current zoom, not this spread's own fit scale.
            return getCenteredX(zoom);
        }

        @Override
        public final int getDisplayHeight() {
            return getPageHeight(zoom);
        }

        @Override
        public final int getDisplayWidth() {
            return getPageWidth(zoom);
        }

        @Override
        public final boolean isFitWidthMode() {
            return fitWidth;
        }

        public final float getLeftPageWidth() {
            // The left page's width at the outer zoom, or 0 when that slot is empty.
            return leftBox != null && leftBox.page != null ? leftBox.page.bounds.getBounds(zoom).width() : 0;
        }

        public final float getRightPageWidth() {
            if (rightBox != null && rightBox.page != null && leftBox != null && leftBox.page != null) {
                PageRect toMatchGeometry = rightBox.page.bounds;
                PageRect baseGeometry = leftBox.page.bounds;
                // The right page is matched to the left page's height, as in getPageWidth.
                float rWidth = toMatchGeometry.getBounds(zoom * baseGeometry.height / toMatchGeometry.height).width();
                return rWidth;
            } else if (rightBox != null && rightBox.page != null) {
                PageRect toMatchGeometry = rightBox.page.bounds;
                // A lone right page is measured at plain zoom.
                float rWidth = toMatchGeometry.getBounds(zoom).width();
                return rWidth;
            } else {
                return 0;
            }
        }

        private DoublePageNewspaperView getView() {
            return DoublePageNewspaperView.this;
        }
    }
}
