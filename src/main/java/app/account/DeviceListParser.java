/*
 * SAX start-element callback that turns each matching element's attributes into an AccountDevice
 * and appends it to the list supplied by the caller.
 */
package app.account;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

import org.xml.sax.Attributes;

public final class DeviceListParser implements StartElementListener {
    public final List devices;

    @Override
    public final void start(Attributes attributes) {
        // Both timestamps go through Integer.parseInt, so a missing or non-numeric attribute
        // throws and no device is added.
        devices.add(new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"),
                attributes.getValue("client-name"), Integer.parseInt(attributes.getValue("last-active-at")),
                Integer.parseInt(attributes.getValue("created-at"))));
    }

    public DeviceListParser(List list) {
        this.devices = list;
    }
}
