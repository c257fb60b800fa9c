/*
 * SAX start-element callback that stores the element's display-service-name attribute in the
 * holder; when the attribute is missing, null is stored.
 */
package app.account;

import android.sax.StartElementListener;

import app.ui2.ClickedFlag;

import org.xml.sax.Attributes;

public final class ServiceNameParser implements StartElementListener {
    public final ClickedFlag holder;

    public ServiceNameParser(ClickedFlag clickedFlag) {
        this.holder = clickedFlag;
    }

    @Override
    public final void start(Attributes attributes) {
        holder.value = attributes.getValue("display-service-name");
    }
}
