/*
 * Holds screen measurements in static fields and answers size questions about the device display,
 * alongside two static routines that compare Kotlin type markers through a TypeSystemContext.
 * initDisplayMetrics must run before isLargeScreen, isTablet, isExtraLargeScreen or
 * getNavigationBarHeight give meaningful answers, since they read screenSize, which stays 0 until
 * then. The display helpers query the context's default display on every call. areTypesEqual and
 * areSimpleTypesEqual call each other to compare nested type arguments structurally.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evsanor.kwongwah.android.R;

import ib.l9_2;
import ib.m9_2;
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext;

public final class ScreenUtils {

    public static final l9_2 measurementFlags = new l9_2();
    public static final m9_2 measurementOptions = new m9_2();
    /**
     * The screenLayout size class: 1 to 4 for small, normal, large and xlarge, with 0 for
     * undefined or not yet initialised.
     */
    public static int screenSize;
    public static int screenWidthDp;
    public static final int[] replicaTypeAttrs = new int[]{R.attr.replicaType};
    /**
     * density and scaledDensity are both copied from DisplayMetrics in initDisplayMetrics and stay
     * 0 until that runs.
     */
    public static float density;
    public static float scaledDensity;

    private static final ScreenUtils INSTANCE = new ScreenUtils();

    /** The values are static; the one instance stands for them where an object is passed. */
    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    /** The screen's size in pixels: the display size of the context. */
    public static Point getScreenSize(Context context) {
        return getDisplaySize(context);
    }

    public static Point getDisplaySize(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE. getSize reports the area apps can use,
        // which leaves out system decorations such as the navigation bar, unlike getRealSize
        // below.
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getNavigationBarHeight(Context context) {
        Point displaySize = getDisplaySize(context);
        Point realSize = getRealDisplaySize(context);
        boolean hasNavigationBar;
        // A navigation bar is inferred from a gap between the usable and real sizes. For example,
        // a real size of 1080 by 2340 with a usable size of 1080 by 2214 differs in y, so a bar is
        // assumed.
        if (displaySize.y < realSize.y || displaySize.x < realSize.x) {
            hasNavigationBar = true;
        } else {
            hasNavigationBar = false;
        }

        if (hasNavigationBar) {
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;
            String name;
            // Large screens read the height resource, in its landscape form outside portrait.
            // Smaller screens read navigation_bar_width when not in portrait, orientation 1 being
            // portrait.
            if (screenSize >= 3) {
                name = "navigation_bar_height";
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    name = "navigation_bar_height_landscape";
                }
            } else {
                name = orientation == 1 ? "navigation_bar_height" : "navigation_bar_width";
            }

            // Resources are looked up by name in the android package; an id of 0 means the
            // platform lacks that resource, and the method returns 0.
            int identifier = resources.getIdentifier(name, "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        }

        return 0;
    }

    public static Point getRealDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    public static int getRealScreenWidth(Context context) {
        return getRealDisplaySize(context).x;
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        Resources resources = context.getResources();
        // 0 is returned when the platform has no status_bar_height resource.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            height = resources.getDimensionPixelSize(identifier);
        }

        return height;
    }

    public static void initDisplayMetrics(Context context) {
        int screenSizeBits = context.getResources().getConfiguration().screenLayout;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        // The low four bits of screenLayout hold the size class: a screenLayout of 0x13 gives 3, a
        // large screen.
        screenSize = screenSizeBits & 15;
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
    }

    public static boolean isLargeScreen() {
        boolean large;
        // Size class 3 or above, large or xlarge, counts as large.
        if (screenSize >= 3) {
            large = true;
        } else {
            large = false;
        }

        return large;
    }

    /**
     * The tablet check callers use: the same as {@link #isLargeScreen()}.
     */
    public static boolean isTablet() {
        return isLargeScreen();
    }

    /**
     * The tablet check in its Context form; the screen size comes from initDisplayMetrics, so the
     * context is not read.
     */
    public static boolean isTablet(Context context) {
        return isLargeScreen();
    }

    /**
     * Among the defined size classes, only 4 (xlarge) is above 3.
     */
    public static boolean isExtraLargeScreen() { return isLargeScreen() && screenSize > 3; }

    /**
     * Argument pairs are compared only after the checks above show that argumentsCount is equal for
     * both types. This keeps getArgument(second, index) within the same range as getArgument(first, index).
     */
    public static final boolean areSimpleTypesEqual(TypeSystemContext context, RigidTypeMarker first, RigidTypeMarker second) {
        // The quick checks compare the argument count, the nullability mark, whether each side is
        // a definitely-not-null type, and the type constructor; any difference returns false. The
        // middle test compares the two null results, so both sides or neither must be
        // definitely-not-null.
        if (context.argumentsCount(first) == context.argumentsCount(second) && context.isMarkedNullable(first) == context.isMarkedNullable(second)
                && context.asDefinitelyNotNullType(first) == null == (context.asDefinitelyNotNullType(second) == null)
                && context.areEqualTypeConstructors(context.typeConstructor(first), context.typeConstructor(second))) {
            // identicalArguments is tried first as a shortcut; the arguments are compared one by
            // one only when it returns false.
            if (context.identicalArguments(first, second)) {
                return true;
            } else {
                int argumentCount = context.argumentsCount(first);

                for (int index = 0; index < argumentCount; ++index) {
                    TypeArgumentMarker firstArgument = context.getArgument(first, index);
                    TypeArgumentMarker secondArgument = context.getArgument(second, index);
                    if (context.isStarProjection(firstArgument) != context.isStarProjection(secondArgument)) {
                        return false;
                    }

                    // Both arguments have the same isStarProjection value at this point. Star projections
                    // match without comparing their variance or their types.
                    if (!context.isStarProjection(firstArgument)) {
                        if (context.getVariance(firstArgument) != context.getVariance(secondArgument)) {
                            return false;
                        }

                        // areTypesEqual may call back into this method, so the recursion goes as
                        // deep as the nesting of type arguments.
                        if (!areTypesEqual(context, context.getType(firstArgument), context.getType(secondArgument))) {
                            return false;
                        }
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Identical references match at once. Otherwise both types must convert through asRigidType, or both
     * through asFlexibleType. Flexible pairs must match on both their lowerBound and upperBound results.
     */
    public static final boolean areTypesEqual(TypeSystemContext context, KotlinTypeMarker first, KotlinTypeMarker second) {
        if (first == second) {
            return true;
        } else {
            RigidTypeMarker firstSimple = context.asRigidType(first);
            RigidTypeMarker secondSimple = context.asRigidType(second);
            if (firstSimple != null && secondSimple != null) {
                return areSimpleTypesEqual(context, firstSimple, secondSimple);
            } else {
                FlexibleTypeMarker firstFlexible = context.asFlexibleType(first);
                FlexibleTypeMarker secondFlexible = context.asFlexibleType(second);
                return firstFlexible != null && secondFlexible != null
                        && areSimpleTypesEqual(context, context.lowerBound(firstFlexible), context.lowerBound(secondFlexible))
                        && areSimpleTypesEqual(context, context.upperBound(firstFlexible), context.upperBound(secondFlexible));
            }
        }
    }
}
