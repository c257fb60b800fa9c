package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import article.media.LayoutBox;
import article.media.PageInfo;
import ep.odyssey.PdfDocument;

/**
 * Lets Glide load a PdfPageModel: the page the article is printed on is rendered from the PDF
 * (cut to the image's box when the page size is known) and handed over as a PNG stream. The load
 * fails when the page is not available from the PDF or the PDF engine draws nothing.
 */
public final class PdfPageLoaderFactory implements ModelLoaderFactory<PdfPageModel, InputStream> {

    /** The longest side a rendered image gets, in pixels, when Glide asks for the original size. */
    private static final int MAX_SIDE = 2048;

    @NonNull
    @Override
    public ModelLoader<PdfPageModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new Loader();
    }

    @Override
    public void teardown() {
    }

    static final class Loader implements ModelLoader<PdfPageModel, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull PdfPageModel model, int width, int height, @NonNull Options options) {
            return new LoadData<>(new ObjectKey(model), new Fetcher(model, width, height));
        }

        @Override
        public boolean handles(@NonNull PdfPageModel model) {
            return model.action != null && model.item != null;
        }
    }

    static final class Fetcher implements DataFetcher<InputStream> {
        private final PdfPageModel model;
        private final int width;
        private final int height;
        private volatile boolean cancelled;

        Fetcher(PdfPageModel model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                callback.onDataReady(render());
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        private InputStream render() throws IOException {
            int pageNumber = model.getPageNumber();
            if (!model.action.matches(pageNumber)) {
                throw new IOException("Page " + pageNumber + " is not available from the PDF");
            }
            PdfDocument document = model.action.getDocument(pageNumber);
            if (document == null) {
                throw new IOException("No PDF document holds page " + pageNumber);
            }
            // The document is asked for the page by the same number it was looked up with, as
            // PageRenderLayer does.
            int pageIndex = pageNumber;
            float pageWidth = document.getWidth(pageIndex);
            float pageHeight = document.getHeight(pageIndex);
            if (pageWidth <= 0f || pageHeight <= 0f) {
                throw new IOException("Page " + pageNumber + " has no size in the PDF");
            }

            // The part of the page to show, in PDF points: the image's box when the page's own
            // size is known, otherwise the whole page.
            float left = 0f, top = 0f, right = pageWidth, bottom = pageHeight;
            LayoutBox box = model.item.box;
            PageInfo page = model.getPage();
            if (box != null && page != null && page.bounds != null && page.bounds.width > 0f && page.bounds.height > 0f) {
                float sx = pageWidth / page.bounds.width;
                float sy = pageHeight / page.bounds.height;
                left = Math.max(0f, box.x * sx);
                top = Math.max(0f, box.y * sy);
                right = Math.min(pageWidth, (box.x + box.width) * sx);
                bottom = Math.min(pageHeight, (box.y + box.height) * sy);
                if (right <= left || bottom <= top) {
                    left = 0f; top = 0f; right = pageWidth; bottom = pageHeight;
                }
            }

            // Scale so the part fits the requested size (or MAX_SIDE for the original size), as far
            // as the whole rendered page stays within the larger of MAX_SIDE and that size.
            float partWidth = right - left;
            float partHeight = bottom - top;
            int targetWidth = width > 0 && width != com.bumptech.glide.request.target.Target.SIZE_ORIGINAL ? width : MAX_SIDE;
            int targetHeight = height > 0 && height != com.bumptech.glide.request.target.Target.SIZE_ORIGINAL ? height : MAX_SIDE;
            float scale = Math.min(targetWidth / partWidth, targetHeight / partHeight);
            float pageLimit = Math.max(MAX_SIDE, Math.max(targetWidth, targetHeight));
            scale = Math.min(scale, pageLimit / Math.max(pageWidth, pageHeight));

            Bitmap pageBitmap = Bitmap.createBitmap(Math.max(1, Math.round(pageWidth * scale)), Math.max(1, Math.round(pageHeight * scale)), Bitmap.Config.ARGB_8888);
            try {
                if (cancelled) throw new IOException("Cancelled");
                if (!document.renderPage(pageIndex, pageBitmap, scale)) {
                    throw new IOException("The PDF engine did not draw page " + pageNumber);
                }
                Rect cut = new Rect(Math.round(left * scale), Math.round(top * scale), Math.round(right * scale), Math.round(bottom * scale));
                cut.intersect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
                Bitmap part = (cut.width() > 0 && cut.height() > 0 && (cut.width() != pageBitmap.getWidth() || cut.height() != pageBitmap.getHeight()))
                        ? Bitmap.createBitmap(pageBitmap, cut.left, cut.top, cut.width(), cut.height())
                        : pageBitmap;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                part.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (part != pageBitmap) part.recycle();
                return new ByteArrayInputStream(out.toByteArray());
            } finally {
                pageBitmap.recycle();
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
