/*
 * Runs as a Callable that sends a "manage-gifted-access" service request whose body carries the
 * token inside jwt tags. It returns the callback holder after the request has been sent.
 */
package app.catalog;

import app.account.FieldTextListener;

import app.di.AppContainer;

import java.util.concurrent.Callable;

public final class GiftedAccessTask implements Callable {

    public GiftedAccessTask(GiftAllocator.Holder callback, String token) {
        this.callback = callback;
        this.tag = "jwt";
        this.token = token;
    }

    @Override
    public Object call() {
        GiftAllocator.Holder callback = this.callback;
        String tag = this.tag;
        String token = this.token;
        if (callback == null) {
            // throw null raises NullPointerException, so a null callback fails the call before any
            // request is made.
            throw null;
        } else {
            ServiceRequest request = new ServiceRequest("manage-gifted-access", false);
            // With tag "jwt" and token t, the body becomes "<jwt>t</jwt>".
            request.body = String.format("<%s>", tag) +
                    token +
                    String.format("</%s>", tag);
            // This error-text listener must be set before send, so that an error element in the
            // reply reaches the callback.
            request.root.getChild("error").setEndTextElementListener(new FieldTextListener(callback, 2));
            request.send(AppContainer.getInstance().getServiceManager().getDefaultService(), null);
            return callback;
        }
    }

    public final GiftAllocator.Holder callback;
    public final String tag;
    public final String token;
}
