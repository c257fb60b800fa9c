package app.subscription;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import org.xml.sax.Attributes;

import java.util.List;

import app.model.PreferenceItem;

/**
 * Adds one PreferenceItem of the service for each {@code <subscription>} element of a
 * get-subscriptions reply (attributes id, cid, title, country, language).
 */
public final class SubscriptionElementListener implements StartElementListener {
    public final Service service;
    public final List<PreferenceItem> items;

    public SubscriptionElementListener(Service service, List<PreferenceItem> items) {
        this.service = service;
        this.items = items;
    }

    @Override
    public void start(Attributes attributes) {
        items.add(new PreferenceItem(Long.parseLong(attributes.getValue("id")), service.getName(),
                attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"),
                attributes.getValue("language")));
    }
}
