// Stand-in for the Google Play Billing library class com.android.billingclient.api.Purchase.
// Play Billing is not available in this build; this holds the fields of a purchase the app has been
// given and reports them back. Nothing here makes a purchase or marks anything as paid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    private final long purchaseTime;

    public Purchase(List<String> products, String purchaseToken, long purchaseTime) {
        this.products = products == null ? Collections.<String>emptyList() : new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /** The product ids this purchase covers. */
    public List<String> getProducts() {
        return Collections.unmodifiableList(products);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
