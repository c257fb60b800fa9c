package com.evsanor.pressreader.android.iap;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.android.billingclient.api.ProductDetails;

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

    /** The store's details of this product (its price), once the payment screen asked the store; null before. */
    public transient ProductDetails productDetails;
    /** The issues this product comes with, when it is a bundle of issues. */
    public final List<String> issues = new ArrayList<>();

    public String getName() {
        return title;
    }

    /** The store's price text ("£9.99"); empty while the store has not priced the product. */
    public String getPriceText() {
        if (productDetails == null) {
            return "";
        }
        ProductDetails.OneTimePurchaseOfferDetails once = productDetails.getOneTimePurchaseOfferDetails();
        return once != null ? once.getFormattedPrice()
                : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    public String getPriceString() {
        return getPriceText();
    }

    public String getPrice() {
        return getPriceText();
    }

    /** The price in millionths of the currency; 0 while the store has not priced the product. */
    public long getPriceAmount() {
        if (productDetails == null) {
            return 0;
        }
        ProductDetails.OneTimePurchaseOfferDetails once = productDetails.getOneTimePurchaseOfferDetails();
        return once != null ? once.getPriceAmountMicros()
                : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
    }

    public String getCurrency() {
        ProductDetails.OneTimePurchaseOfferDetails once = productDetails != null ? productDetails.getOneTimePurchaseOfferDetails() : null;
        return once != null ? once.getPriceCurrencyCode() : null;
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
