// Stand-in for the Google Play Billing library class com.android.billingclient.api.ProductDetails:
// a store product as the store describes it (id, title, price and, for a subscription, the
// pricing phases of its offer). Nothing is fetched; BillingClient hands out what it holds.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String title;
    private final String formattedPrice;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final List<SubscriptionOfferDetails> offers;

    /** A product; billingPeriod (ISO 8601, e.g. "P1M") makes it a subscription, null a one-time product. */
    public ProductDetails(String productId, String title, String formattedPrice, long priceAmountMicros,
                          String priceCurrencyCode, String billingPeriod) {
        this.productId = productId;
        this.title = title;
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        // Each subscription here gets exactly one offer with one pricing phase at the full price,
        // unlike Play Billing, where a subscription may list several offers and phases, such as a
        // free trial before the recurring price.
        this.offers = billingPeriod == null ? null : Collections.singletonList(new SubscriptionOfferDetails(
                new PricingPhases(Collections.singletonList(new PricingPhase(formattedPrice, priceAmountMicros, priceCurrencyCode, billingPeriod)))));
    }

    public String getProductId() { return productId; }

    public String getTitle() { return title; }

    /**
     * getName and getDescription both return the title in this stub, whereas the Play Billing
     * class gives the product's own name and description separately.
     */
    public String getName() { return title; }

    public String getDescription() { return title; }

    /** The one-time price; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offers == null ? new OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, priceCurrencyCode) : null;
    }

    /** The subscription's offers; null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() { return formattedPrice; }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(PricingPhases pricingPhases) { this.pricingPhases = pricingPhases; }

        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() { return formattedPrice; }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return priceCurrencyCode; }

        public String getBillingPeriod() { return billingPeriod; }
    }
}
