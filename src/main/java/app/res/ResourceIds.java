/*
 * Holds public int arrays that every reader of this class shares: one aliases the CalendarView
 * styleable array from a generated R class, and the others are literal lists, many of them empty.
 * With no methods, callers index into these arrays directly. Since final fixes only the reference,
 * no caller should write into an element, because every other user would see that change.
 */
package app.res;

/**
 * Container for resource IDs.
 */
public final class ResourceIds {

    /** The CalendarView styleable; index 0 is its inline flag. */
    public static final int[]   calendarAttrs           = com.evsanor.kwongwah.android.R.styleable.CalendarView;

    /**
     * Ten consecutive values, so the element at index k is the first value plus k; for example,
     * index 3 holds 2130968745.
     */
    public static final int[]   idSetOne                = new int[] { 2130968742, 2130968743, 2130968744,
            2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751 };

    /**
     * A zero-length array, not null: a loop over it runs no times, and reading index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[]   idSetTwo                = new int[] {  };

    /**
     * Values run in ascending order, the eight-digit ones before the ten-digit ones, with gaps
     * such as 2130969056 and 2130969239. Inserting a value shifts the index of each later entry,
     * so any index used for those entries must move with it.
     */
    public static final int[]   idSetThree              = new int[] { 16842948, 16842965, 16842966, 16842967,
            16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091,
            16844092, 2130968674, 2130968675, 2130968676, 2130968753, 2130968791, 2130968792, 2130968793,
            2130968794, 2130968795, 2130968858, 2130968861, 2130968862, 2130969043, 2130969044, 2130969045,
            2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
            2130969054, 2130969055, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969082,
            2130969184, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969251, 2130969253, 2130969257 };

    public static final int[]   idSetFour               = new int[] { 2130969493, 2130969494, 2130969495,
            2130969496 };

    public static final int[]   idSetFive               = new int[] { 2130968864, 2130969451 };

    /**
     * Like the other empty arrays from here to the end of the class, it has length zero, so any
     * index read fails and iteration does nothing.
     */
    public static final int[]   idSetSix                = new int[] {  };

    public static final int[]   idSetSeven              = new int[] {  };

    public static final int[]   idSetEight              = new int[] {  };

    public static final int[]   idSetNine               = new int[] {  };

    public static final int[]   idSetTen                = new int[] {  };

    public static final int[]   idSetEleven             = new int[] {  };

    public static final int[]   idSetTwelve             = new int[] {  };

    public static final int[]   idSetThirteen           = new int[] {  };

    public static final int[]   idSetFourteen           = new int[] {  };

    public static final int[]   idSetFifteen            = new int[] {  };

    /**
     * Six consecutive values, from 2130969355 at index 0 to 2130969360 at index 5.
     */
    public static final int[]   idSetSixteen            = new int[] { 2130969355, 2130969356, 2130969357,
            2130969358, 2130969359, 2130969360 };

    public static final int[]   idSetSeventeen          = new int[] {  };

    public static final int[]   idSetEighteen           = new int[] { 2130969373, 2130969374, 2130969375,
            2130969376, 2130969377, 2130969378, 2130969379, 2130969380 };

    public static final int[]   idSetNineteen           = new int[] { 2130969410, 2130969413 };

    public static final int[]   idSetTwenty             = new int[] {  };

    /**
     * Shares 2130969184 with idSetThree and 2130969384 with idSetTwentySix; each array literal is
     * its own array, so editing one list leaves the others unchanged.
     */
    public static final int[]   idSetTwentyOne          = new int[] { 2130968637, 2130968902, 2130969184,
            2130969361, 2130969384, 2130969547 };

    public static final int[]   idSetTwentyTwo          = new int[] { 2130968921, 2130969186 };

    public static final int[]   idSetTwentyThree        = new int[] { 2130969656, 2130969657, 2130969658 };

    public static final int[]   idSetTwentyFour         = new int[] { 2130968798, 2130969654 };

    public static final int[]   idSetTwentyFive         = new int[] {  };

    /**
     * Two eight-digit values come first, then three ten-digit ones, keeping the ascending order
     * found in every non-empty array here.
     */
    public static final int[]   idSetTwentySix          = new int[] { 16842972, 16843551, 2130969227, 2130969384,
            2130969784 };

    /**
     * 2130968863 is also at index 0 of idSetThirtyOne, but here it sits at index 1, after the
     * smaller value.
     */
    public static final int[]   idSetTwentySeven        = new int[] { 16842960, 2130968863 };

    public static final int[]   idSetTwentyEight        = new int[] { 2130968924 };

    public static final int[]   idSetTwentyNine         = new int[] {  };

    public static final int[]   idSetThirty             = new int[] {  };

    /**
     * Four consecutive values, 2130969498 to 2130969501, follow the shared first value.
     */
    public static final int[]   idSetThirtyOne          = new int[] { 2130968863, 2130969498, 2130969499,
            2130969500, 2130969501 };

    public static final int[]   idSetThirtyTwo          = new int[] {  };

    /**
     * The single value, at index 0, also appears in idSetThree.
     */
    public static final int[]   idSetThirtyThree        = new int[] { 2130968858 };

    public static final int[]   idSetThirtyFour         = new int[] { 2130969447 };

    public static final int[]   idSetThirtyFive         = new int[] { 2130968690, 2130968930, 2130969305 };

    public static final int[]   idSetThirtySix          = new int[] { 2130969142 };

    public static final int[]   idSetThirtySeven        = new int[] { 2130969400, 2130969659 };

    public static final int[]   idSetThirtyEight        = new int[] { 2130969548 };

    public static final int[]   idSetThirtyNine         = new int[] { 2130968689, 2130968693, 2130968888,
            2130969508 };

    public static final int[]   idSetForty              = new int[] {  };

    /**
     * The last of the empty arrays; like idSetForty, it has length zero.
     */
    public static final int[]   idSetFortyOne           = new int[] {  };
}
