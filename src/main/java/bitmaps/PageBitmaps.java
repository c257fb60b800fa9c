package bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import logging.Log2;

/**
 * Decodes the stored image layers of a page. {@code ref} names the page's base image file; a
 * second layer (the text drawn over the base) may be stored beside it with {@link #LAYER_SUFFIX}.
 * The result always has two slots: [0] the base layer, [1] the second layer; a slot is null when
 * that layer is missing or cannot be decoded.
 */
public final class PageBitmaps {

    public static final String LAYER_SUFFIX = ".layer1";

    private PageBitmaps() {
    }

    /**
     * Decodes both layers of the image of page {@code pageNumber} that {@code ref} names, at the
     * image's own size. Returns null when there is no reference or neither layer decodes.
     */
    public static Bitmap[] decode(String ref, int pageNumber) {
        if (ref == null || ref.isEmpty()) {
            return null;
        }
        Bitmap[] layers = new Bitmap[2];
        layers[0] = decodeFile(ref);
        layers[1] = decodeFile(ref + LAYER_SUFFIX);
        if (layers[0] == null && layers[1] == null) {
            return null;
        }
        return layers;
    }

    private static Bitmap decodeFile(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (java.io.IOException | OutOfMemoryError e) {
            Log2.error(e);
            return null;
        }
    }
}
