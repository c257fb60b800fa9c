package app.sheets;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet of actions. Before it is dismissed after an action has run, cleanUp detaches its
 * dismiss and cancel listeners, so closing it does not report the action as cancelled.
 */
public class ActionSheet extends BottomSheetDialog {

    public ActionSheet(Context context) {
        super(context);
    }

    /** Detaches the sheet's dismiss and cancel listeners. */
    public void cleanUp() {
        setOnDismissListener(null);
        setOnCancelListener(null);
    }
}
