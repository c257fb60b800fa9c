package media;

import android.graphics.RectF;

/**
 * A page's geometry in layout units: its offset (left, top) and size. getBounds/scaled give the
 * rect at a display scale, e.g. a 1000 x 1400 page at scale 0.5 gives 500 x 700.
 */
public class PageRect {
    public float left;
    public float top;
    public float width;
    public float height;

    public PageRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.width = right - left;
        this.height = bottom - top;
    }

    public PageRect(int left, int top, int right, int bottom) {
        this((float) left, (float) top, (float) right, (float) bottom);
    }

    public RectF getBounds(float scale) {
        return new RectF(left * scale, top * scale, (left + width) * scale, (top + height) * scale);
    }

    public RectF scaled(float scale) {
        return getBounds(scale);
    }

    /** The rect at a display scale; the same as {@link #getBounds(float)}. */
    public RectF shape(float scale) {
        return getBounds(scale);
    }

    /** The left offset; read as {@code x} by the page overlays. */
    public float getX() {
        return left;
    }

    /** The top offset; read as {@code y} by the page overlays. */
    public float getY() {
        return top;
    }
}
