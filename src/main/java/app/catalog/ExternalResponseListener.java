/*
 * Stores a start element's "response" attribute in the shared map under
 * "external-service-response". If the attribute is missing, SAX returns null and null is stored.
 */
package app.catalog;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ExternalResponseListener implements StartElementListener {
    public final HashMap<String, String> values;

    public ExternalResponseListener(HashMap<String, String> values) {
        this.values = values;
    }

    @Override
    public void start(Attributes attributes) {
        values.put("external-service-response", attributes.getValue("response"));
    }
}
