package overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evsanor.pressreader.android.newspaperview.PageOverlay;

import org.jetbrains.annotations.NotNull;

/**
 * The veil over a page area the reader has no access to (page coordinates, scale 1). Without full
 * access it cannot be selected (PageOverlayBase.isSelectable); it is drawn as a translucent grey
 * cover.
 */
public final class LockedOverlay implements PageOverlay {

    private static final Paint VEIL = new Paint();

    static {
        VEIL.setStyle(Paint.Style.FILL);
        VEIL.setColor(0x99FFFFFF);
    }

    public final RectF rect;

    public LockedOverlay(RectF rect) {
        this.rect = rect;
    }

    @NotNull
    @Override
    public Object getKey() {
        return rect;
    }

    @NotNull
    @Override
    public RectF getBounds() {
        return rect;
    }

    @Override
    public RectF drawOverlay(@NotNull Canvas canvas, float offsetX, float offsetY, float zoom, float scale, boolean selected, float bounce) {
        RectF area = new RectF(rect.left * zoom, rect.top * zoom, rect.right * zoom, rect.bottom * zoom);
        area.offset(offsetX, offsetY);
        canvas.drawRect(area, VEIL);
        return null;
    }

    @Override
    public boolean containsPoint(@NotNull RectF point, float scale) {
        RectF area = new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
        return RectF.intersects(area, point);
    }
}
