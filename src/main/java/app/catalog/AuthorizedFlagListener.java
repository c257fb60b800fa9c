/*
 * Sets ServiceInfo.authorizedRequired from an element's text. Only the exact text "1" gives true;
 * any other text, or null, gives false.
 */
package app.catalog;

import android.sax.EndTextElementListener;

public final class AuthorizedFlagListener implements EndTextElementListener {
    public final ServiceInfo target;

    public AuthorizedFlagListener(ServiceInfo serviceInfo) {
        this.target = serviceInfo;
    }

    @Override
    public final void end(String str) {
        this.target.authorizedRequired = "1".equals(str);
    }
}
