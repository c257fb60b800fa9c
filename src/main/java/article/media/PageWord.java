package article.media;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One word of a page's word index: its text and the boxes it covers on the page (in page units).
 * {@link #scale} is the ratio of the first box's width to the text's width as measured with
 * {@link #paint}, so a width measured with that paint times scale gives page units (e.g. a box 200
 * wide over text measured 100 wide gives 2.0).
 */
public class PageWord {
    /** The paint every word is measured with; the same one for setting and reading {@link #scale}. */
    public static final Paint paint = new Paint();

    public String text;
    public final List<Rect> rects = new ArrayList<>();
    public float scale;

    public PageWord(String text) {
        this.text = text;
    }
}
