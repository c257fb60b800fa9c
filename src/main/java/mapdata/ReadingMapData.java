package mapdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading map of one issue or document: the frames (visible parts of pages) the reader has
 * shown, in order.
 */
public class ReadingMapData {

    /**
     * One visible part of one page. Offsets and width/height ratios are fractions of the page,
     * pageZoom is the zoom in percent, zoom is relative to the fit scale and touchRatio is the
     * page's share of the view.
     */
    public static class Frame {
        public final float offsetX;
        public final float offsetY;
        public final float widthRatio;
        public final float heightRatio;
        public final float pageZoom;
        public final float zoom;
        public final float touchRatio;
        public final int pageNumber;

        public Frame(float offsetX, float offsetY, float widthRatio, float heightRatio, float pageZoom, float zoom,
                float touchRatio, int pageNumber) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            this.pageZoom = pageZoom;
            this.zoom = zoom;
            this.touchRatio = touchRatio;
            this.pageNumber = pageNumber;
        }
    }

    /**
     * The issue id, or the document path for a library document.
     */
    public final String id;
    public final boolean isDocument;
    public final List<Frame> entries = new ArrayList<>();

    public ReadingMapData(String id, boolean isDocument) {
        this.id = id;
        this.isDocument = isDocument;
    }
}
