package com.evsanor.pressreader.android.iap;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import app.dates.DateUtils;

/**
 * An in-app store product the service offers for an issue (a product-id element of the get-issues
 * reply): its name, store SKU, kind (subscription, non-consumable, renewable), the back-issues
 * cutoff date and the service bundle it belongs to.
 */
public class IapProduct implements Serializable {
    public final String title;
    /** The store SKU; also the product id the store purchase is made with. */
    public final String sku;
    public final String productId;
    public final boolean isSubscription;
    public final boolean isNonConsumable;
    public final boolean isRenewable;
    /** The back-issues value as the service sent it. */
    public final String backIssues;
    /** Issues up to this date are covered; null when backIssues is absent or not a date. */
    public final Date cutoffDate;
    public final String bundleId;

    public IapProduct(String title, String sku, boolean isSubscription, boolean isNonConsumable,
                      boolean isRenewable, String backIssues, String bundleId) {
        this.title = title;
        this.sku = sku;
        this.productId = sku;
        this.isSubscription = isSubscription;
        this.isNonConsumable = isNonConsumable;
        this.isRenewable = isRenewable;
        this.backIssues = backIssues;
        this.cutoffDate = parseDate(backIssues);
        this.bundleId = bundleId;
    }

    private static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return DateUtils.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
