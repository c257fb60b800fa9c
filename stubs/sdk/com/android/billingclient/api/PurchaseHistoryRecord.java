// Stand-in for the Google Play Billing library class com.android.billingclient.api.PurchaseHistoryRecord:
// an earlier purchase of this store account (its products and token), as BillingClient reports it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> products;
    private final String purchaseToken;
    private final long purchaseTime;

    public PurchaseHistoryRecord(List<String> products, String purchaseToken, long purchaseTime) {
        this.products = new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() { return products; }

    public String getPurchaseToken() { return purchaseToken; }

    public long getPurchaseTime() { return purchaseTime; }
}
