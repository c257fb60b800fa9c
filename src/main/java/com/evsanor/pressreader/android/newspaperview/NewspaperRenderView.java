package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import lt.ActionListener;

/**
 * Wraps one render view (single page or spread) together with the web overlay that sits over the
 * cover or last page. While the render view draws, it reports page indicators for pages that are
 * not shown (locked or not yet available); this wrapper draws them on top, at the bottom edge.
 */
public class NewspaperRenderView extends FrameLayout {

    private final List<Indicator> indicators = new ArrayList<>();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * ScreenUtils.density);
    }

    /** The render view inside this wrapper, or null before it is inflated. */
    public BaseRenderView getCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseRenderView) {
                return (BaseRenderView) child;
            }
        }
        return null;
    }

    /** Hands the PDF document controller (null when pages come from page images) to the render view. */
    public void setPdfDocumentController(ActionListener controller) {
        BaseRenderView view = getCurrent();
        if (view != null) {
            view.setPdf(controller != null);
            view.setController(controller);
        }
    }

    /** Called by the render view before it draws: forgets the indicators of the last frame. */
    public void onBeforeDraw() {
        indicators.clear();
    }

    /** The spread view's name for {@link #onBeforeDraw()}. */
    public void prepareDraw() {
        onBeforeDraw();
    }

    /** A page that is not shown: its number, centred at x, greyed when unavailable, marked when it matches the filter. */
    public void drawPageIndicator(int pageNumber, float x, boolean available, boolean matches) {
        indicators.add(new Indicator(pageNumber, x, available, matches, false));
        invalidate();
    }

    /** A hidden page of a spread: its number centred at x, greyed when the page is locked. */
    public void drawPageMenu(int pageNumber, float x, int width, boolean locked) {
        indicators.add(new Indicator(pageNumber, x, !locked, false, locked));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = ScreenUtils.density > 0 ? ScreenUtils.density : 1f;
        float halfWidth = 24 * density;
        float height = 28 * density;
        float bottom = getHeight() - getPaddingBottom() - 16 * density;
        for (Indicator indicator : indicators) {
            RectF pill = new RectF(indicator.x - halfWidth, bottom - height, indicator.x + halfWidth, bottom);
            backgroundPaint.setColor(indicator.locked ? 0xCC555555 : indicator.matches ? 0xCC1E88E5 : 0xCC000000);
            canvas.drawRoundRect(pill, height / 2, height / 2, backgroundPaint);
            textPaint.setColor(indicator.available ? 0xFFFFFFFF : 0xFF9E9E9E);
            float baseline = pill.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(indicator.pageNumber), pill.centerX(), baseline, textPaint);
        }
    }

    private static final class Indicator {
        final int pageNumber;
        final float x;
        final boolean available;
        final boolean matches;
        final boolean locked;

        Indicator(int pageNumber, float x, boolean available, boolean matches, boolean locked) {
            this.pageNumber = pageNumber;
            this.x = x;
            this.available = available;
            this.matches = matches;
            this.locked = locked;
        }
    }
}
