package com.evsanor.pressreader.android.newspaperview;

import org.jetbrains.annotations.NotNull;

/**
 * Geometry of one displayed page. Widths and heights are whole pixels at the given scale.
 */
public interface PageBox {
    void updateScale();

    int getDisplayWidth();

    int getDisplayHeight();

    int getPageWidth(float scale);

    int getPageHeight(float scale);

    int getCenteredX(float scale);

    int getDefaultX();

    float getScaleFor(boolean fitWidth);

    float getMaxScale();

    boolean isWider(float scale);

    float getScale();

    void layoutPage();

    boolean isVisibleAt(float scale);

    void postRedraw();

    boolean isFitWidthMode();

    boolean isAtStart();

    boolean isAtEnd();

    /**
     * Declared not null, so implementations must return an array.
     */
    @NotNull
    PageOverlayBase[] getPageViews();

    /**
     * Builds again what the box made from its pages' data: the tap areas (on their next use) and
     * the bubble queues. The pages and their bitmaps stay; the caller redraws.
     */
    default void reset() {
        for (PageOverlayBase view : getPageViews()) {
            if (view != null) {
                view.setHotspots(null);
            }
        }
        layoutPage();
    }

    /** The page layers of the box, left to right; entries may have no page. */
    default PageOverlayBase[] getSlots() {
        return getPageViews();
    }

    /** Width of the box's content at the scale in use. */
    default int getContentWidth() {
        return getDisplayWidth();
    }

    /** Width of the box's content at the given scale. */
    default int getScaledWidth(float scale) {
        return getPageWidth(scale);
    }

    /** True when the left (first) slot shows no real page. */
    default boolean isLeftEmpty() {
        PageOverlayBase[] views = getPageViews();
        return views.length == 0 || views[0] == null || views[0].page == null
                || views[0].page instanceof media.PlaceholderPage;
    }

    /** True when the right (second) slot shows no real page. */
    default boolean isRightEmpty() {
        PageOverlayBase[] views = getPageViews();
        return views.length < 2 || views[1] == null || views[1].page == null
                || views[1].page instanceof media.PlaceholderPage;
    }
}
