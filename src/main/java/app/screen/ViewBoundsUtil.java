package app.screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;

/** Sizes of the device's screen, read without a Context. */
public final class ViewBoundsUtil {
    private ViewBoundsUtil() {
    }

    /**
     * The screen's width and height in pixels (first, second), in the current orientation, from
     * the system display metrics.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
