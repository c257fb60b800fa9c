/*
 * SAX start-element listener that wipes a ServiceRequest's error code, message and error list
 * whenever its element begins.
 */
package app.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class RequestResetListener implements StartElementListener {

    public final ServiceRequest request;

    public RequestResetListener(ServiceRequest request) {
        this.request = request;
    }

    @Override
    public final void start(Attributes attributes) {
        ServiceRequest r = request;
        ServiceRequest request = r;
        // The reset happens when the element starts, so only errors parsed after this point stay
        // on the request.
        request.errorCode = 0;
        request.errorMessage = null;
        request.errors.clear();
    }
}
