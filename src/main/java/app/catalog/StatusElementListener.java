/*
 * Copies the text of a status element into the owning request's status field once the element
 * ends.
 */
package app.catalog;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class StatusElementListener implements TextElementListener {
    public StatusElementListener(ServiceRequest registrationRequest) {
        this.owner = registrationRequest;
    }

    @Override
    public final void end(String str) {
        // end receives the element's complete text, so the stored status is the final value.
        this.owner.status = str;
    }

    @Override
    public final void start(Attributes attributes) {
    }

    public final ServiceRequest owner;
}
