package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

/**
 * A tappable area of a page in page coordinates (scale 1): a link box, an article image or
 * related-article shape, a title line, or a playback event. {@code kind} says which: 1 for links
 * and article images, 0 for title lines, 3 for playback events (PageOverlayBase.isSelectable and
 * drawItems branch on it). {@code target} is what the tap opens. Drawn only while selected, as a
 * translucent highlight.
 */
public final class HotspotOverlay implements PageOverlay {

    public static final int KIND_TITLE = 0;
    public static final int KIND_LINK = 1;
    public static final int KIND_PLAYBACK = 3;

    private static final Paint HIGHLIGHT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        HIGHLIGHT.setStyle(Paint.Style.FILL);
        HIGHLIGHT.setColor(0x402196F3);
    }

    public final RectF rect;
    public final int kind;
    public final Object target;

    public HotspotOverlay(RectF rect, int kind, Object target) {
        this.rect = rect;
        this.kind = kind;
        this.target = target;
    }

    public int getKind() {
        return kind;
    }

    @NotNull
    @Override
    public Object getKey() {
        return target != null ? target : rect;
    }

    @NotNull
    @Override
    public RectF getBounds() {
        return rect;
    }

    /** The area at the given scale. */
    public RectF scaled(float scale) {
        return new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
    }

    /**
     * Draws the highlight when {@code selected}; the area is scaled by {@code zoom} and moved by
     * the offsets. Returns null: a hotspot has no bubble bounds.
     */
    @Override
    public RectF drawOverlay(@NotNull Canvas canvas, float offsetX, float offsetY, float zoom, float scale, boolean selected, float bounce) {
        if (selected) {
            RectF area = scaled(zoom);
            area.offset(offsetX, offsetY);
            canvas.drawRect(area, HIGHLIGHT);
        }
        return null;
    }

    /** True when the area at this scale meets the given rectangle. */
    @Override
    public boolean containsPoint(@NotNull RectF point, float scale) {
        return RectF.intersects(scaled(scale), point);
    }
}
