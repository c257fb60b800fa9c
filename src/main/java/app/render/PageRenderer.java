package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.dispatch.IssueItem;
import article.media.PageInfo;
import article.media.TitleInfo;
import ep.odyssey.PdfDocument;
import files.FileUtils;
import logging.Log2;

/**
 * Makes the small page images of the page slider. A page is drawn from its PDF document when the
 * request asks for it; otherwise it is decoded from the image file given or, when that holds
 * nothing yet, from the page's entry in the issue's page archive (entries are named
 * {@code <issueId>_p<page>.jpg} or {@code .png}). The image is scaled to the requested size, and
 * an image drawn from the PDF or taken from the archive is written to the file for the next time.
 */
public final class PageRenderer {

    private static final String[] ENTRY_TYPES = {"jpg", "png"};

    private PageRenderer() {
    }

    /** How one page is rendered. */
    public static final class Request {
        /** Read the page from the archive passed to render when the file holds no image yet. */
        public boolean useZip;
        /** Draw the page from {@link #document}. */
        public boolean usePdf;
        /** The PDF document that holds the page; used with {@link #usePdf}. */
        public PdfDocument document;
        /**
         * Decoding options: inPreferredConfig is the bitmap format, and an inSampleSize of 0 or
         * less lets the renderer pick the largest power of two that keeps the image at least the
         * requested size (1 or more is used as given, 1 decodes the whole image).
         */
        public BitmapFactory.Options options = new BitmapFactory.Options();

        public Request() {
            options.inSampleSize = 1;
        }
    }

    /** Opens the encoded image anew for each decoding pass. */
    private interface ImageSource {
        InputStream open() throws IOException;
    }

    /**
     * The page's image at the given size: 0 for width (or height) keeps the page's proportions.
     * Returns null when there is nothing to render or it fails; failures are logged.
     */
    public static Bitmap render(File file, IssueItem issue, int pageNumber, ZipFile zip, int width, int height, Request request) {
        if (request == null) {
            request = new Request();
        }
        try {
            Bitmap bitmap;
            boolean keep;
            if (request.usePdf && request.document != null) {
                bitmap = renderPdf(request.document, pageNumber, width, height);
                keep = true;
            } else if (file != null && file.length() > 0) {
                bitmap = decode(() -> new java.io.FileInputStream(file), width, height, request.options);
                keep = false;
            } else if (request.useZip && zip != null) {
                ZipEntry entry = findPageEntry(zip, issue, pageNumber);
                if (entry == null) {
                    return null;
                }
                bitmap = decode(() -> zip.getInputStream(entry), width, height, request.options);
                keep = true;
            } else {
                return null;
            }
            if (bitmap != null && keep && file != null) {
                save(bitmap, file);
            }
            return bitmap;
        } catch (Throwable t) {
            Log2.e(t);
            return null;
        }
    }

    /**
     * The page's size at the given height, as a bounds-only decode gives it (outWidth and
     * outHeight). It is taken from a slider image already made for the page, else from the page's
     * size in the issue's layout, else from the issue's page size; both are 0 when none is known.
     */
    public static BitmapFactory.Options decodeBounds(IssueItem issue, int pageNumber, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int width = 0;
        int pageHeight = 0;
        if (issue != null) {
            for (boolean fromPdf : new boolean[] {true, false}) {
                File file = issue.getPageFile(fromPdf, pageNumber, height);
                if (file.length() > 0) {
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        width = options.outWidth;
                        pageHeight = options.outHeight;
                        break;
                    }
                }
            }
            if (width <= 0 || pageHeight <= 0) {
                TitleInfo layout = issue.layout != null ? issue.layout : issue.titleInfo != null ? issue.titleInfo : issue.pageCollection;
                PageInfo page = layout != null ? layout.getPage(pageNumber) : null;
                if (page != null && page.size != null) {
                    width = page.size.width;
                    pageHeight = page.size.height;
                }
            }
            if (width <= 0 || pageHeight <= 0) {
                width = issue.getPageWidth();
                pageHeight = issue.getPageHeight();
            }
        }
        if (width > 0 && pageHeight > 0 && height > 0) {
            options.outWidth = Math.round(width * (float) height / pageHeight);
            options.outHeight = height;
        } else {
            options.outWidth = 0;
            options.outHeight = 0;
        }
        return options;
    }

    /** The page's image entry in the archive, or null. */
    private static ZipEntry findPageEntry(ZipFile zip, IssueItem issue, int pageNumber) {
        if (issue == null || issue.getIssueId() == null) {
            return null;
        }
        String prefix = String.format(Locale.US, "%s_p%d.", issue.getIssueId(), pageNumber);
        for (String type : ENTRY_TYPES) {
            ZipEntry entry = zip.getEntry(prefix + type);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    private static Bitmap renderPdf(PdfDocument document, int pageNumber, int width, int height) {
        // The document is asked for the page by its number, as the reader's PDF layer does.
        float pageWidth = document.getWidth(pageNumber);
        float pageHeight = document.getHeight(pageNumber);
        if (pageWidth <= 0f || pageHeight <= 0f) {
            return null;
        }
        float scale = height > 0 ? height / pageHeight : width > 0 ? width / pageWidth : 1f;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(pageWidth * scale)), Math.max(1, Math.round(pageHeight * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (!document.renderPage(pageNumber, bitmap, scale)) {
            bitmap.recycle();
            return null;
        }
        return scale(bitmap, width, height);
    }

    private static Bitmap decode(ImageSource source, int width, int height, BitmapFactory.Options requested) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        read(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = requested != null && requested.inPreferredConfig != null ? requested.inPreferredConfig : Bitmap.Config.RGB_565;
        int sampleSize = requested != null ? requested.inSampleSize : 0;
        options.inSampleSize = sampleSize > 0 ? sampleSize : sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        Bitmap decoded = read(source, options);
        return decoded == null ? null : scale(decoded, width, height);
    }

    private static Bitmap read(ImageSource source, BitmapFactory.Options options) throws IOException {
        InputStream in = source.open();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** The largest power of two that keeps a w x h image at least reqWidth x reqHeight (0 = any). */
    private static int sampleSize(int w, int h, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 && reqHeight <= 0) {
            return 1;
        }
        int sample = 1;
        while ((reqHeight <= 0 || h / (sample * 2) >= reqHeight) && (reqWidth <= 0 || w / (sample * 2) >= reqWidth)) {
            sample *= 2;
        }
        return sample;
    }

    /** Scales to width x height, 0 for one side keeping the proportions; the source is recycled. */
    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int targetWidth = w;
        int targetHeight = h;
        if (width > 0 && height > 0) {
            targetWidth = width;
            targetHeight = height;
        } else if (height > 0) {
            targetWidth = Math.max(1, Math.round(w * (float) height / h));
            targetHeight = height;
        } else if (width > 0) {
            targetWidth = width;
            targetHeight = Math.max(1, Math.round(h * (float) width / w));
        }
        if (targetWidth == w && targetHeight == h) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Writes the image (PNG for a .png file, JPEG otherwise) through a temporary file, so the file
     * has data only once it is complete. A failed write is logged.
     */
    private static void save(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            boolean png = file.getName().toLowerCase(Locale.US).endsWith(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 85, out);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("Could not rename " + tmp + " to " + file);
            }
        } catch (Throwable t) {
            Log2.e(t);
            tmp.delete();
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
