/*
 * SAX end-of-text callback. Mode 0 stores the text in a holder; other modes parse the text as an
 * integer into a ServiceRequest's count.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.catalog.ServiceRequest;
import app.ui2.ClickedFlag;

public final class ValueTextListener implements EndTextElementListener {
    public final int type;
    public final Object target;

    @Override
    public final void end(String str) {
        switch (this.type) {
            case 0:
                ((ClickedFlag) target).value = str;
                return;
            default: {
                ServiceRequest request = (ServiceRequest) target;
                // Non-numeric text such as "12a" makes parseInt throw a NumberFormatException.
                request.count = Integer.parseInt(str);
                return;
            }
        }
    }

    public ValueTextListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
