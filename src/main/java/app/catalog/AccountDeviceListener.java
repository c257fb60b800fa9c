/*
 * Builds one account device from each matching XML start element and appends it to the owning
 * request's device list. The listener keeps no state of its own, so every element adds exactly one
 * entry to that shared list.
 */
package app.catalog;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {
    public AccountDeviceListener(ServiceRequest registrationRequest) {
        this.owner = registrationRequest;
    }

    @Override
    public final void start(Attributes attributes) {
        ServiceRequest registrationRequest = this.owner;
        // Both timestamps go through Integer.parseInt, so a missing or non-numeric
        // "last-active-at" or "created-at" attribute throws NumberFormatException before anything
        // is added.
        AccountDevice device = new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"), Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at")));
        registrationRequest.devices.add(device);
    }

    public final ServiceRequest owner;
}
