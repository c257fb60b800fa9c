package app.ui2;

import android.app.Activity;

import app.dispatch.IssueItem;

import kotlin.jvm.functions.Function0;

/**
 * Opens a library item that needs no purchase step: an item that can be read (isReadable()) runs
 * its open action; any other item is not opened here.
 */
public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    /**
     * @param activity the activity that opens the item
     * @param source where the request came from, may be null
     * @param item the library item to open
     * @param openAction opens the item; runs only when the item is readable
     */
    public static void start(Activity activity, String source, IssueItem item, Function0<?> openAction) {
        if (activity == null || activity.isFinishing() || item == null || openAction == null) {
            return;
        }
        if (item.isReadable()) {
            openAction.invoke();
        }
    }
}
