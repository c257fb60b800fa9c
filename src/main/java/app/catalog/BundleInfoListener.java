/*
 * Turns each matched XML element's attributes into an Entitlement and appends it to the
 * entitlements list of the SubscriptionState it was given. One listener instance therefore fills
 * one state across many elements. Any exception while reading or parsing an element is logged, and
 * that element is skipped without stopping the rest of the parse.
 */
package app.catalog;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

import app.bundles.Entitlement;
import app.dates.DateUtils;
import app.ui2.SubscriptionState;

import timber.log.Timber;

public final class BundleInfoListener implements StartElementListener {
    public final SubscriptionState target;

    public BundleInfoListener(SubscriptionState subscriptionState) {
        this.target = subscriptionState;
    }

    @Override
    public final void start(Attributes attributes) {
        SubscriptionState subscriptionState = this.target;
        try {
            String value = attributes.getValue("bundle-id");
            String value2 = attributes.getValue("user-bundle-id");
            // The trial flag is true when either is-free-trial-bundle or is-trial equals exactly
            // "1".
            boolean z = true;
            if (!"1".equals(attributes.getValue("is-free-trial-bundle"))) {
                if (!"1".equals(attributes.getValue("is-trial"))) {
                    z = false;
                }
            }
            String value3 = attributes.getValue("superior-bundles");
            List list2 = new ArrayList();
            if (value3 != null) {
                // Splits the attribute on commas, so "a,b" gives [a, b]. Arrays.asList returns a
                // fixed-size list; when the attribute is absent, the list is a new empty ArrayList
                // instead.
                list2 = Arrays.asList(value3.split(","));
            }
            String value4 = attributes.getValue("initial-balance");
            String value5 = attributes.getValue("balance");
            // finish-date is parsed with no null check. If DateUtils.parse throws, the catch drops
            // this whole entitlement.
            long time = DateUtils.parse(attributes.getValue("finish-date")).getTime();
            String value6 = attributes.getValue("product-id");
            String value7 = attributes.getValue("issue-start-date");
            long j = 0;
            // A missing issue-start-date or issue-finish-date becomes 0 instead of failing.
            long time2 = value7 != null ? DateUtils.parse(value7).getTime() : 0;
            String value8 = attributes.getValue("issue-finish-date");
            if (value8 != null) {
                j = DateUtils.parse(value8).getTime();
            }
            subscriptionState.entitlements.add(new Entitlement(z, time, value, value6, value2, time2, j, value4, value5, list2));
        } catch (Exception e) {
            // The log tag is BundleParser's simple name.
            String simpleName = BundleParser.class.getSimpleName();
            Timber.Forest logSink = Timber.Forest;
            logSink.tag(simpleName);
            logSink.e("Unable to process bundle info");
        }
    }
}
