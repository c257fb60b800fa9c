/*
 * Copies the text of a servicename element into ServiceInfo.serviceName. A later element with the
 * same name overwrites the earlier value.
 */
package app.catalog;

import android.sax.EndTextElementListener;

public final class ServiceNameListener implements EndTextElementListener {
    public final ServiceInfo target;

    public ServiceNameListener(ServiceInfo serviceInfo) {
        this.target = serviceInfo;
    }

    @Override
    public final void end(String str) {
        this.target.serviceName = str;
    }
}
