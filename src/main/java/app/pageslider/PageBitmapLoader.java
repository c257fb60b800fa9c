/*
 * Builds the preview entry for one page of the slider. It first tries to decode a cached page
 * image, then renders the page through PageRenderer, and falls back to a blank white frame sized
 * from the page's aspect ratio. Tint flags are then set from whether the bitmap came from the
 * cache and from the controller's pageFilter. The finally block puts entries that have a bitmap
 * into the controller's imageCache and emits every entry while the subscriber is still attached.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import logging.Log2;
import lt.ActionListener;
import app.render.PageRenderer;

import article.media.PageInfo;
import article.media.PageSize;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import java.io.File;
import java.util.zip.ZipFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Loads one page bitmap at imageHeight and emits a PreviewEntry. Before each costly step it checks
 * sink.isDisposed() and stops once that returns true.
 */
@SuppressWarnings("rawtypes")
public final class PageBitmapLoader implements SingleOnSubscribe {
    /**
     * Target height in pixels for the cached file lookup, the rendered bitmap and the blank
     * placeholder frame.
     */
    public final int imageHeight;
    public final PageSliderController pageSlider;
    public final PageInfo pageRequest;

    public PageBitmapLoader(PageSliderController pageSliderController, PageInfo pageInfo, int imageHeight) {
        this.pageSlider = pageSliderController;
        this.pageRequest = pageInfo;
        this.imageHeight = imageHeight;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PageSliderController pageSliderController = this.pageSlider;
        PageInfo pageInfo = this.pageRequest;
        int imageHeight = this.imageHeight;

        // Becomes true as soon as a non-empty cached file is found, even if decoding it then fails
        // and the page has to be rendered.
        boolean isFromCache = false;

        PageSliderController.PreviewEntry entry = new PageSliderController.PreviewEntry();
        entry.page = pageInfo;

        try {
            PageRenderer.Request request = new PageRenderer.Request();
            request.useZip = true;

            // The sample size is set to 0 only when the controller's open archive and the issue's
            // zip have the same file name. Only the final name parts are compared, not full paths,
            // and otherwise the Request default is kept.
            ZipFile zipFile = pageSliderController.zipFile;
            if(zipFile != null) {
                File session = new File(zipFile.getName());
                String issueName = pageSliderController.issue.getZipFile().getName();
                String sessionName = session.getName();
                boolean isEquals = issueName.equals(sessionName);
                if(isEquals) request.options.inSampleSize = 0;
            }

            SingleEmitter sink = (SingleEmitter)emitter;
            if ( !sink.isDisposed() ) {
                // Passing true asks for the cached page file. The else branch swaps in the false
                // variant when that file is missing or empty.
                File imageFile = pageSliderController.issue.getPageFile(true, pageInfo.pageNumber, imageHeight);
                if ( !sink.isDisposed() ) {
                    Bitmap bitmap = null;

                    if ( imageFile.exists() && imageFile.length() > 0 ) {
                        isFromCache = true;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 stores 2 bytes per pixel with no alpha, which halves memory
                        // compared with ARGB_8888.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        String fileName = imageFile.getAbsolutePath();

                        try {
                            bitmap = BitmapFactory.decodeFile(fileName, options);
                        } catch (Throwable throwable) {
                            Log2.log(throwable);
                        }

                    } else {
                        // Only this path reaches the renderer when no cached file exists; a failed
                        // cache decode keeps the cached path instead.
                        imageFile = pageSliderController.issue.getPageFile(false, pageInfo.pageNumber, imageHeight);
                    }
                    if ( !sink.isDisposed() ) {
                        if (bitmap == null) {
                            bitmap = PageRenderer.render(imageFile, pageSliderController.issue, pageInfo.pageNumber, zipFile, 0, imageHeight, request);
                        }

                        if ( !sink.isDisposed() ) {
                            if(bitmap == null) {
                                PageSize pageSize = pageInfo.size;
                                // The width keeps the page's proportions at imageHeight. For a
                                // 600x800 page at height 400: 600*400/800 = 300.0, so the frame is
                                // 300x400.
                                float ratio = pageSize.width * imageHeight * 1.0f / pageSize.height;
                                int frameWidth = (int) ratio;
                                bitmap = Bitmap.createBitmap(frameWidth, imageHeight, Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(bitmap);
                                // -1 is 0xFFFFFFFF, which is opaque white.
                                canvas.drawColor(-1);
                                // fresh marks the entry as a placeholder rather than a real page
                                // image.
                                entry.fresh = true;
                            }

                            if ( !sink.isDisposed() ) {
                                ActionListener actionListener = pageSliderController.pageFilter;
                                entry.bitmap = bitmap;

                                // Tint rules, in order: a cached bitmap or no filter starts
                                // untinted and anything else starts tinted. A placeholder is
                                // always tinted. A non-placeholder page matched by the filter is
                                // untinted. For example, a rendered page the filter doesn't match
                                // stays tinted, while a cached page the filter matches is
                                // untinted.
                                if(isFromCache || actionListener == null) {
                                    entry.tinted = false;
                                } else {
                                    entry.tinted = true;
                                }

                                entry.tinted = (entry.tinted || entry.fresh);

                                final boolean isAdvertisement = (actionListener != null && !entry.fresh) && actionListener.matches(pageInfo.pageNumber);
                                if (isAdvertisement) {
                                    entry.tinted = false;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            Log2.log(throwable);

        } finally {
            // The entry is emitted even after a failure, but it is cached only when it has a
            // bitmap. Nothing happens once sink.isDisposed() is true.
            SingleEmitter sink = (SingleEmitter) emitter;
            if ( !sink.isDisposed() ) {
                if (entry.bitmap != null) {
                    // imageCache is locked because other loaders may write to it from other
                    // threads.
                    synchronized (pageSliderController.imageCache) {
                        pageSliderController.imageCache.put(pageInfo, entry);
                    }
                }
                sink.onSuccess(entry);
            }
        }
    }
}
