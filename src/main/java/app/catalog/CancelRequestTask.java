/*
 * Sends a "cancel-bundle" service request for one user product, running synchronously when the
 * action is invoked. The product id becomes the request's XML body, and the request is then
 * executed against the given service.
 */
package app.catalog;

import android.os.Bundle;

import io.reactivex.functions.Action;

import com.evsanor.pressreader.android.core.Service;

public final class CancelRequestTask implements Action {
    public CancelRequestTask(int i, Service service) {
        this.productId = i;
        this.service = service;
    }

    @Override
    public final void run() {
        int i = this.productId;
        Service service = this.service;
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", i);
        ServiceRequest registrationRequest = new ServiceRequest("cancel-bundle", false);
        StringBuilder sb = new StringBuilder();
        // Each bundle key becomes an element that wraps its escaped value. With productId 42 the
        // body is "<user-product-id>42</user-product-id>".
        for (String next : bundle.keySet()) {
            sb.append(String.format("<%1$s>%2$s</%1$s>", new Object[]{next, registrationRequest.escape(String.format("%s", new Object[]{bundle.get(next)}))}));
        }
        // The body must be assigned before execute, because execute is what sends it.
        registrationRequest.body = sb.toString();
        registrationRequest.execute(service, null);
    }

    public final int productId;
    public final Service service;
}
