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
}
