/*
 * Renders a slider page image from a PDF document when its cached page file is missing or empty.
 * If the first render leaves the file empty, it retries once. The documentSource decides which
 * page numbers have a document and supplies it. After rendering produces a file, the other
 * page-file variant for the same page and height is deleted. The finally block adds the page
 * number to queuedPages whenever the cached file has content, and emits the PageInfo whenever the
 * subscriber is still attached.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ep.odyssey.PdfDocument;

import java.io.File;

import app.dispatch.IssueItem;
import logging.Log2;
import lt.ActionListener;
import app.render.PageRenderer;

import article.media.PageInfo;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PdfPageLoader implements SingleOnSubscribe<PageInfo> {
    /**
     * Answers whether a page number has a PDF document and supplies that document.
     */
    public final ActionListener documentSource;
    public final PageInfo pageRequest;
    public final PageSliderController pageSlider;

    public PdfPageLoader(PageSliderController pageSliderController, PageInfo pageInfo, ActionListener actionListener) {
        this.pageSlider = pageSliderController;
        this.pageRequest = pageInfo;
        this.documentSource = actionListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void subscribe(SingleEmitter<PageInfo> emitter) {
        File imageFile = null;

        try {
            int pageNumber= this.pageRequest.pageNumber;

            // Cached file path at the controller's imageHeight. If it already has content, nothing
            // is rendered, but the page is still added to queuedPages in finally.
            imageFile = this.pageRequest.publication.getIssue().getPageFile(true, pageNumber, this.pageSlider.imageHeight);

            SingleEmitter<PageInfo> sink = (SingleEmitter)emitter;

            if ( !sink.isDisposed() ) {
                // File.length() returns 0 for a missing file too, so this covers both missing and
                // empty files.
                if (imageFile.length() == 0) {
                    IssueItem issue = this.pageRequest.publication.getIssue();

                    // Returning inside try still runs finally, so the PageInfo is still emitted
                    // for pages without a document.
                    if ( !this.documentSource.matches(this.pageRequest.pageNumber) ) {
                        return;
                    }

                    PdfDocument pdfDocument = this.documentSource.getDocument(this.pageRequest.pageNumber);
                    if (pdfDocument == null) {
                        return;
                    }

                    PageRenderer.Request request = new PageRenderer.Request();
                    request.usePdf = true;
                    request.document = pdfDocument;
                    // Fresh options with RGB_565 replace the Request's defaults.
                    request.options = new BitmapFactory.Options();
                    request.options.inPreferredConfig = Bitmap.Config.RGB_565;

                    if (!sink.isDisposed()) {
                        // No archive is passed because the page comes from the PDF document.
                        PageRenderer.render(imageFile, issue, this.pageRequest.pageNumber, null, 0, this.pageSlider.imageHeight, request);
                        // If the first render left the file empty, it waits for 3000
                        // one-millisecond sleeps (at least 3 s) and renders once more. The retry
                        // is skipped when sink.isDisposed() turns true or the sleep throws.
                        if (imageFile.length() == 0) {
                            boolean b = true;
                            long ramainingTime = 3000;
                            try {
                                while (ramainingTime > 0L) {
                                    if (sink.isDisposed()) {
                                        b = false;
                                        break;
                                    }

                                    --ramainingTime;
                                    Thread.sleep(1L);
                                }
                                if (sink.isDisposed()) {
                                    b = false;
                                }
                            } catch (Throwable throwable) {
                                Log2.log(throwable);
                                // An interrupt or any other throwable during the wait drops the
                                // retry, and finally still emits.
                                b = false;
                            }

                            if (!b) {
                                return;
                            }

                            PageRenderer.render(imageFile, issue, this.pageRequest.pageNumber, null, 0, this.pageSlider.imageHeight, request);
                        }

                        if (imageFile.length() > 0) {
                            // The false variant of the page file is removed so that only the newly
                            // rendered file remains for this page and height.
                            File jpegFile = issue.getPageFile(false, this.pageRequest.pageNumber, this.pageSlider.imageHeight);
                            boolean isDoThat = jpegFile.exists();
                            if (isDoThat) {
                                jpegFile.delete();
                            }
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            Log2.log(throwable);
        } finally {
            SingleEmitter<PageInfo> sink = (SingleEmitter)emitter;

            if ( !sink.isDisposed() ) {
                if (imageFile != null && imageFile.length() > 0L) {
                    // queuedPages is shared and locked while updating. It also receives pages
                    // whose file already had content before this call.
                    synchronized (pageSlider.queuedPages) {
                        pageSlider.queuedPages.add(this.pageRequest.pageNumber);
                    }
                }

                // The PageInfo is emitted whether or not rendering produced a file, unless
                // sink.isDisposed() is true.
                sink.onSuccess(this.pageRequest);
            }

        }

    }
}
