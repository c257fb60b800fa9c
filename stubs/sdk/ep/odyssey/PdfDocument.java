// Stand-in for the vendor PDF engine's document class (ep.odyssey), which is not available in this
// build. It reports that PDF rendering is not supported, so the reader uses the page images.
package ep.odyssey;

public class PdfDocument {

    /** The PDF engine is not part of this build. */
    public static boolean isPDFSupported() {
        return false;
    }

    /** Page width in points; no page is open without the engine. */
    public float getWidth(int pageIndex) {
        return 0f;
    }

    /** Page height in points; no page is open without the engine. */
    public float getHeight(int pageIndex) {
        return 0f;
    }

    /**
     * Draws a page into the bitmap at the given scale. Without the engine nothing is drawn and
     * false is returned.
     */
    public boolean renderPage(int pageIndex, android.graphics.Bitmap target, float scale) {
        return false;
    }
}
