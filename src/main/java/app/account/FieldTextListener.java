/*
 * SAX end-of-text callback whose mode is given at construction. Mode 0 stores the text in a
 * holder. Mode 1 sets the text as the title of the IssueItem currently in the holder. Any other
 * mode drops the text.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;

public final class FieldTextListener implements EndTextElementListener {
    public final int type;
    public final Object target;

    @Override
    public final void end(String str) {
        switch (this.type) {
            case 0:
                ((ClickedFlag) this.target).value = str;
                return;
            case 1: {
                ClickedFlag holder = (ClickedFlag) this.target;
                Object item = holder.value;
                // If no item has been placed in the holder yet, the title text is discarded.
                if (item != null) {
                    ((IssueItem) item).title = str;
                }
                return;
            }
            default:
                // No value is kept for this element.
                return;
        }
    }

    public FieldTextListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
