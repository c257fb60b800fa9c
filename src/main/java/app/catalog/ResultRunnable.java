/*
 * Rx completion action whose behaviour depends on kind. Kind 0 posts the target string as a text
 * event. Every other kind treats the target as an action sheet, which it cleans up and then
 * dismisses.
 */
package app.catalog;

import app.sheets.ActionSheet;

import io.reactivex.functions.Action;

import bus.EventBus;

import events.TextEvent;

public final class ResultRunnable implements Action {
    public ResultRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            EventBus.INSTANCE.post(new TextEvent((String) this.target));
            return;
        }
        ActionSheet sheet = (ActionSheet) this.target;
        // cleanUp runs before dismiss, so the sheet releases its resources while it is still
        // showing.
        sheet.cleanUp();
        sheet.dismiss();
    }

    public final int kind;
    public final Object target;
}
