/*
 * SAX end-text handler that stores an element's text: mode 0 puts it into a ClickedFlag's value,
 * and any other mode puts it into a ServiceRequest's resultText.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.catalog.ServiceRequest;
import app.ui2.ClickedFlag;

public final class EndTextDispatcher implements EndTextElementListener {
    public final int mode;
    public final Object target;

    @Override
    public final void end(String input) {
        switch (mode) {
            case 0:
                ((ClickedFlag) target).value = input;
                return;
            default:
                ((ServiceRequest) target).resultText = input;
                return;
        }
    }

    /**
     * holder must match the type that mode picks, because end() casts it.
     */
    public EndTextDispatcher(Object holder, int mode) {
        this.mode = mode;
        this.target = holder;
    }
}
