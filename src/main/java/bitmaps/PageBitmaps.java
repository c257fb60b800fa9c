package bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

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
     * Decodes both layers scaled from the default density to {@code dpi}. Returns null when there
     * is no reference or neither layer decodes.
     */
    public static Bitmap[] decode(String ref, int dpi) {
        if (ref == null || ref.isEmpty()) {
            return null;
        }
        Bitmap[] layers = new Bitmap[2];
        layers[0] = decodeFile(ref, dpi);
        layers[1] = decodeFile(ref + LAYER_SUFFIX, dpi);
        if (layers[0] == null && layers[1] == null) {
            return null;
        }
        return layers;
    }

    private static Bitmap decodeFile(String path, int dpi) {
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (dpi > 0) {
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inTargetDensity = dpi;
            options.inScaled = true;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log2.error(e);
            return null;
        }
    }
}
