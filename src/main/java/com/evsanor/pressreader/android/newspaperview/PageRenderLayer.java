package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import app.listeners2.BaseReaderActivity;
import article.media.PageInfo;
import common.AppComponentProvider;
import ep.odyssey.PdfDocument;
import io.reactivex.Completable;
import io.reactivex.FlowableEmitter;
import lt.ActionListener;

/**
 * One page of a render view's box: the page overlay (hotspots, bubbles, menu corner) plus its
 * bitmap, drawn at the box's position and scale. The bitmap comes either from the stored page
 * image or from the PDF render pipeline (PageRenderEmitter), whose steps call back in here.
 */
public abstract class PageRenderLayer extends PageOverlayBase {
    /** The render view this layer draws for. */
    public final BaseRenderView this$0;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint blankPaint = new Paint();
    private final Paint searchPaint = new Paint();

    protected PageRenderLayer(BaseRenderView view) {
        this.this$0 = view;
        blankPaint.setColor(0xFFFFFFFF);
        searchPaint.setColor(0x80FFD600);
    }

    /** True while the request still belongs to the shown page and nobody cancelled it. */
    public boolean isRequestActive(BaseRenderView.RenderRequest request, FlowableEmitter emitter) {
        PageInfo shown = page;
        return !emitter.isCancelled() && shown != null && shown.pageNumber == request.pageIndex;
    }

    /**
     * Takes a rendered bitmap for the page. The caller may recycle {@code bitmap} right after, so a
     * copy is handed to the UI thread, which swaps it in. Returns true so the view is redrawn.
     */
    public Object createResult(FlowableEmitter emitter, BaseRenderView.RenderRequest request, Bitmap bitmap) {
        final Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.RGB_565, false);
        final int pageIndex = request.pageIndex;
        final float renderScale = request.scale;
        if (copy != null) {
            this$0.post(() -> {
                PageInfo shown = page;
                if (shown == null || shown.pageNumber != pageIndex) {
                    copy.recycle();
                    return;
                }
                Bitmap old = getPageBitmap();
                setPageBitmap(copy);
                setPageScale(renderScale);
                if (old != null && old != copy) {
                    old.recycle();
                }
            });
        }
        return Boolean.TRUE;
    }

    /**
     * Renders the page from the PDF document into {@code bitmap} and keeps a copy in
     * {@code cacheFile} for the next time. False when there is no document or it drew nothing.
     */
    public boolean renderPage(FlowableEmitter emitter, BaseRenderView.RenderRequest request, Bitmap bitmap, File cacheFile) {
        BaseRenderView.DocumentProvider provider = this$0.documentProvider;
        PdfDocument document = provider != null ? provider.getDocument(request.pageIndex, true) : null;
        if (document == null || emitter.isCancelled()) {
            return false;
        }
        if (!document.renderPage(request.pageIndex, bitmap, request.scale)) {
            return false;
        }
        File dir = cacheFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Bitmap toSave = bitmap.copy(bitmap.getConfig(), false);
        if (toSave != null) {
            // BitmapSaveTask recycles what it writes, so it gets its own copy.
            Completable.create(new BitmapSaveTask(cacheFile, toSave)).onErrorComplete().subscribe();
        }
        return true;
    }

    /** Draws the page bitmap (white until it is loaded) and the page's overlays at (x, y). */
    @Override
    public void drawOverlay(@NonNull Canvas canvas, float pageScale, float x, float y, boolean visible) {
        PageInfo shown = page;
        if (shown == null || shown.getBox() == null) {
            return;
        }
        RectF bounds = shown.getBox().getBounds(pageScale);
        RectF target = new RectF(x, y, x + bounds.width(), y + bounds.height());
        Bitmap bitmap = getPageBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, target, bitmapPaint);
        } else {
            canvas.drawRect(target, blankPaint);
        }
        if (visible) {
            buildHotspots();
            drawItems(getHotspots(), canvas, x, y, pageScale, pageScale, null);
            drawItems(getOverlays(), canvas, x, y, pageScale, pageScale, null);
            drawSearchHighlights(canvas, shown, x, y, pageScale);
        }
    }

    /** Marks the words of the view's search query on the page, once the page's holder has found them. */
    private void drawSearchHighlights(Canvas canvas, PageInfo shown, float x, float y, float pageScale) {
        PageDataHolder holder = getHelper();
        if (holder == null) {
            if (this$0.searchQuery.isEmpty()) {
                return;
            }
            holder = new PageDataHolder();
            setHelper(holder);
            holder.start(shown, this$0::invalidate);
        }
        holder.keyedSet.onNext(this$0.searchQuery);
        List<RectF> rects = holder.highlights;
        if (rects == null) {
            return;
        }
        float left = x + shown.getBox().getX() * pageScale;
        float top = y + shown.getBox().getY() * pageScale;
        for (RectF r : rects) {
            canvas.drawRect(left + r.left * pageScale, top + r.top * pageScale, left + r.right * pageScale, top + r.bottom * pageScale, searchPaint);
        }
    }

    /** A page is available when there is no page source or the source says it is. */
    @Override
    public boolean isPageAvailable() {
        PageInfo shown = page;
        ActionListener source = this$0.actionListener;
        return shown != null && (source == null || source.isAvailable(shown.pageNumber));
    }

    @NonNull
    @Override
    public BaseReaderActivity getOwner() {
        Activity activity = AppComponentProvider.findActivity(this$0.getContext());
        return (BaseReaderActivity) activity;
    }
}
