package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * Collects identifiers from `bundle-group` elements into {@link #identifiers}. Kind 1 takes the
 * comma-separated product ids of the group (`product-ids`); any other kind takes the group's own
 * `id`.
 */
public final class BundleGroupListener implements StartElementListener {
    public final List<String> identifiers;
    public final int kind;

    public BundleGroupListener(List<String> identifiers, int kind) {
        this.identifiers = identifiers;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        if (attributes == null) return;
        if (kind == 1) {
            String ids = attributes.getValue("product-ids");
            if (ids == null) return;
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) identifiers.add(trimmed);
            }
        } else {
            String id = attributes.getValue("id");
            if (id != null) identifiers.add(id);
        }
    }
}
