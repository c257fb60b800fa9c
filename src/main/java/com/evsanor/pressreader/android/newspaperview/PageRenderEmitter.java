/*
 * Produces the bitmaps for one page render request as a Flowable, first from the fastest source
 * available and then at full quality. It first tries a cached file for the request's scale,
 * decoded as RGB_565; if that decodes, it emits the bitmap and completes. Otherwise it emits the
 * layer's loadBitmap result as a quick first frame. It then draws the PDF page into a new
 * ARGB_8888 bitmap through renderPage, which is also given the cache file. Between steps
 * isRequestActive is checked, so a request that is no longer wanted stops early and recycles the
 * bitmaps it would have emitted.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ep.odyssey.PdfDocument;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import timber.log.Timber;

import java.io.File;
import java.util.Locale;

public final class PageRenderEmitter implements FlowableOnSubscribe {
    public final BaseRenderView.PdfPageLayer renderer;
    public final BaseRenderView.RenderRequest request;

    public PageRenderEmitter(BaseRenderView.PdfPageLayer renderer, BaseRenderView.RenderRequest request) {
        this.renderer = renderer;
        this.request = request;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        BaseRenderView.RenderRequest request = this.request;
        BaseRenderView.PdfPageLayer thisView = this.renderer;

        // A request for a page the layer no longer shows ends without onNext or onComplete.
        if (thisView.page.pageNumber != request.pageIndex) {
            return;
        }

        File pagesDir = BaseRenderView.getPagesCacheDir(thisView.this$0);
        File cacheDir = new File(pagesDir, String.valueOf(request.pageIndex));
        // The file name holds the scale as a whole percentage. For example, scale 1.5 for page 7
        // gives page-150 inside the folder named 7 under the pages cache folder.
        File renderedPageFile = new File(cacheDir, String.format(Locale.US, "page-%.0f", request.scale * 100));

        Bitmap bmp = null;
        // A zero-length file is treated as missing, and the page is rendered instead.
        if (renderedPageFile.exists() && renderedPageFile.length() > 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel, half of the ARGB_8888 used for fresh renders
                // below.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;

                bmp = BitmapFactory.decodeFile(renderedPageFile.getAbsolutePath(), opts);

                if (bmp != null) {
                    if (!thisView.isRequestActive(request, emitter)) {
                        bmp.recycle();
                        return;
                    } else {
                        emitter.onNext(thisView.createResult(emitter, request, bmp));
                        emitter.onComplete();
                        return;
                    }
                }
            } catch (Throwable t) {
                // A decode failure is only logged; the code then falls through to load and render
                // the page anew.
                Timber.e(t);
            }
        }

        if (!thisView.isRequestActive(request, emitter)) {
            return;
        }

        // This bitmap is recycled right after createResult is called, so the result built from it
        // must not keep using it after that.
        bmp = thisView.loadBitmap(request.pageIndex);
        if (!thisView.isRequestActive(request, emitter)) {
            if (bmp != null)
                bmp.recycle();

            return;
        }

        if (bmp != null) {
            BaseRenderView.RenderRequest lowQualityRequest = new BaseRenderView.RenderRequest(request.pageIndex, request.quality, request.scale);
            emitter.onNext(thisView.createResult(emitter, lowQualityRequest, bmp));
            bmp.recycle();
        }

        if (!thisView.isRequestActive(request, emitter)) {
            return;
        }

        // A null document ends the stream here, with only the quick frame, if any, emitted and no
        // onComplete.
        PdfDocument pdfDocument = thisView.this$0.documentProvider.getDocument(request.pageIndex, true);
        if (pdfDocument == null) {
            return;
        }

        BaseRenderView.RenderRequest fullRequest = new BaseRenderView.RenderRequest(request.pageIndex, request.quality, request.scale);
        // The pixel size is the page size times scale: a 600 by 800 page at scale 1.5 gives a 900
        // by 1200 bitmap. A zero or negative size creates no bitmap, and nothing is rendered.
        int width = (int) (pdfDocument.getWidth(fullRequest.pageIndex) * fullRequest.scale);
        int height = (int) (pdfDocument.getHeight(fullRequest.pageIndex) * fullRequest.scale);
        bmp = null;

        try {
            bmp = width > 0 && height > 0
                    ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    : null;
            FlowableEmitter baseEmitter = (FlowableEmitter) emitter;
            if (!baseEmitter.isCancelled() && bmp != null) {
                boolean success = thisView.renderPage(baseEmitter, fullRequest, bmp, renderedPageFile);

                if (success) {
                    if (thisView.isRequestActive(fullRequest, baseEmitter)) {
                        baseEmitter.onNext(thisView.createResult(baseEmitter, fullRequest, bmp));
                    } else {
                        bmp.recycle();
                    }
                }
            } else if (bmp != null) {
                bmp.recycle();
            }
        } catch (Throwable t) {
            Timber.e(t);
        }

        // onComplete is sent whether the full render worked, failed or threw, as long as the
        // subscriber has not cancelled.
        FlowableEmitter baseEmitter = (FlowableEmitter) emitter;
        if (!baseEmitter.isCancelled()) {
            baseEmitter.onComplete();
        }
    }
}
