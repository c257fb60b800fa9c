/*
 * Handles a group start element by creating a new request item named after the element's "name"
 * attribute. The item is stored in the shared holder and also appended to the static, process-wide
 * request item list.
 */
package app.catalog;

import android.sax.StartElementListener;

import app.ui2.ClickedFlag;

import java.util.LinkedList;

import org.xml.sax.Attributes;

public final class GroupElementListener implements StartElementListener {
    public GroupElementListener(ClickedFlag clickedFlag) {
        this.target = clickedFlag;
    }

    @Override
    public final void start(Attributes attributes) {
        ClickedFlag clickedFlag = this.target;
        // Replacing the holder's value on every element means the holder always refers to the most
        // recent group.
        clickedFlag.value = new ServiceRequest.RequestItem();
        ((ServiceRequest.RequestItem) clickedFlag.value).setName(attributes.getValue("name"));
        LinkedList requestItems = ServiceRequest.requestItems;
        // The list is static and shared between requests, so every add is made while holding the
        // list's own lock.
        synchronized (requestItems) {
            requestItems.add((ServiceRequest.RequestItem) clickedFlag.value);
        }
    }

    public final ClickedFlag target;
}
