package app.catalog;

import android.sax.StartElementListener;

import java.util.Map;

import org.xml.sax.Attributes;

import app.ui2.ClickedFlag;
import endpoints.ApiEndpoints;

/**
 * At each service element of a get-base-urls reply, selects the endpoint named by its name
 * attribute (null when the map has no such endpoint), for UrlTextListener to fill.
 */
public final class ServiceElementListener implements StartElementListener {
    public final ClickedFlag selected;
    public final Map<String, ApiEndpoints> endpoints;

    public ServiceElementListener(ClickedFlag selected, Map<String, ApiEndpoints> endpoints) {
        this.selected = selected;
        this.endpoints = endpoints;
    }

    @Override
    public void start(Attributes attributes) {
        String name = attributes.getValue("name");
        selected.value = name == null ? null : endpoints.get(name);
    }
}
