/*
 * Describes a layer drawn over a page. A key and bounds identify it, drawOverlay paints it at a
 * given offset, size, clip choice and scale and returns a RectF, and containsPoint hit-tests a
 * rect at a scale.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

public interface PageOverlay {

    @NotNull
    Object getKey();

    @NotNull
    RectF getBounds();

    RectF drawOverlay(@NotNull Canvas canvas,
                      float offsetX,
                      float offsetY,
                      float width,
                      float height,
                      boolean clip,
                      float scale);

    boolean containsPoint(@NotNull RectF point, float scale);
}
