package article.media;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rectangle of the issue layout in page units (scale 1): where a link, an article image, a
 * related-article shape or a playback event sits on its page. {@link #bounds()} gives it as a
 * Rect; {@link #shape(float)} gives it at a display scale, e.g. a 100 x 40 box at scale 0.5 is
 * 50 x 20.
 */
public class LayoutBox implements BoundsItem {
    public int x;
    public int y;
    public int width;
    public int height;

    public LayoutBox() {
    }

    public LayoutBox(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The box in page units, as a new Rect. */
    public Rect bounds() {
        return new Rect(x, y, x + width, y + height);
    }

    /** A box is the area a title line or text column of an article takes on its page. */
    @Override
    public Rect getBounds() {
        return bounds();
    }

    /** The box at the given scale, as a new RectF. */
    public RectF shape(float scale) {
        return new RectF(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
    }
}
