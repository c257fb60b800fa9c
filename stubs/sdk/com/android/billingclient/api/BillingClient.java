// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient. Google Play (its
// store, its purchase sheet and the account's purchases) can't be had here: this store has no
// products, no purchase and no history. It answers unpaid: product queries find only what
// addProduct registered, a purchase flow ends as cancelled by the user and the history is empty,
// unless a test's own call set the purchase (setNextPurchase) or a history (addHistory).
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /** The response codes of a purchase flow that this stand-in gives. */
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** Told the outcome of each purchase flow: the code and the purchases it made (null for none). */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private Purchase nextPurchase;
    private PurchasesUpdatedListener listener;

    public void setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For a test: a product the store sells. */
    public void addProduct(ProductDetails details) {
        products.put(details.getProductId(), details);
    }

    /** For a test: the purchase the next purchase flow makes. */
    public void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** For a test: an earlier purchase of the store account. */
    public void addHistory(PurchaseHistoryRecord record) {
        history.add(record);
    }

    /** The details of those of productIds the store sells. */
    public List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) {
            if (products.containsKey(id)) {
                found.add(products.get(id));
            }
        }
        return found;
    }

    /**
     * The purchase sheet for productId over activity: here it ends at once, with the purchase a
     * test set (once) when it is of that product, else as cancelled by the user.
     */
    public int launchBillingFlow(Activity activity, String productId) {
        Purchase purchase = nextPurchase;
        boolean bought = purchase != null && purchase.getProducts().contains(productId);
        if (bought) {
            nextPurchase = null;
        }
        if (listener != null) {
            List<Purchase> made = new ArrayList<>();
            if (bought) {
                made.add(purchase);
            }
            listener.onPurchasesUpdated(bought ? OK : USER_CANCELED, bought ? made : null);
        }
        return OK;
    }

    /** The account's earlier purchases. */
    public List<PurchaseHistoryRecord> queryPurchaseHistory() {
        return new ArrayList<>(history);
    }
}
