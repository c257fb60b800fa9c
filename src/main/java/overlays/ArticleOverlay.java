package overlays;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import article.media.Article;

/**
 * Base of the overlays drawn over one article on a page (the numeric bubble). Holds the article,
 * its rect in page coordinates, the number shown, the cached bitmap of the last rendering and the
 * paints every article overlay shares.
 */
public abstract class ArticleOverlay {

    /** White, anti-aliased, centred text for the number. */
    public static final Paint sTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Fill of a bubble whose article has unread items (totalCount above readCount). */
    public static final Paint sHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Fill of any other bubble. */
    public static final Paint sNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        sTextPaint.setColor(Color.WHITE);
        sTextPaint.setTextAlign(Paint.Align.CENTER);
        sHighlightPaint.setColor(0xFFD32F2F);
        sHighlightPaint.setStyle(Paint.Style.FILL);
        sNormalPaint.setColor(0xFF757575);
        sNormalPaint.setStyle(Paint.Style.FILL);
    }

    public final Article mArticle;
    /** The article's bounds, headline included; empty when the article has no bounds. */
    public final RectF mRect;
    /** The number shown; 0 draws nothing. It is the article's viewOffset, the count that made
     *  PageOverlayBase queue the bubble (only articles with a positive viewOffset get one). */
    public int mValue;

    /** The last rendered bubble, with the zoom and value it was rendered for. */
    public Bitmap mBitmap;
    public float mBitmapScale;
    public int mBitmapValue;

    public ArticleOverlay(Article article) {
        mArticle = article;
        Rect bounds = article.getBounds(true);
        mRect = bounds != null ? new RectF(bounds) : new RectF();
        mValue = article.viewOffset;
    }
}
