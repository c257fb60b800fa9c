/*
 * Copies every attribute of a SAX start element into a map the caller supplies, keyed by local
 * name. A repeated name keeps the last value, and entries from earlier elements stay unless they
 * are overwritten.
 */
package app.catalog;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class AttributeMapListener implements StartElementListener {
    public final HashMap<String, String> attributes;

    public AttributeMapListener(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void start(Attributes attributes) {
        HashMap<String, String> a = this.attributes;
        for (int i = 0; i < attributes.getLength(); ++i) {
            a.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
