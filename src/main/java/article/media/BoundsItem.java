package article.media;

import android.graphics.Rect;

/** A part of an article that occupies an area of the page. */
public interface BoundsItem {

    /** The area on the page, in page coordinates. */
    Rect getBounds();
}
