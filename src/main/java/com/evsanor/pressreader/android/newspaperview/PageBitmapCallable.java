/*
 * Loads the bitmap for a requested page index through a page layer, as a Callable that can run on
 * a worker thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

public final class PageBitmapCallable implements Callable {
    public final BaseRenderView.SimplePageLayer renderer;
    public final BaseRenderView.RenderRequest request;

    public PageBitmapCallable(BaseRenderView.SimplePageLayer renderer, BaseRenderView.RenderRequest request) {
        this.renderer = renderer;
        this.request = request;
    }

    @Override
    public final Object call() {
        PageRenderLayer task = this.renderer;
        BaseRenderView.RenderRequest request = this.request;

        Bitmap bitmap = task.loadBitmap(request.pageIndex);

        // The check runs after loading. If the layer now holds a different page than the one
        // requested, the call throws, and the loaded bitmap is never returned to the caller.
        if (task.page.pageNumber != request.pageIndex) {
            throw new RuntimeException();
        }

        return bitmap;
    }
}
