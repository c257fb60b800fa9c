package com.evsanor.pressreader.android.core.purchase;

import java.io.Serializable;

/** A bundle product offered or owned: id, name, kind flags, formatted price and issue-date limit. */
public class BundleProduct implements Serializable {
    public final int id;
    public final String name;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean renewable;
    public final String price;
    public final IssueDateTo issueDateTo;

    public BundleProduct(int id, String name, boolean isSubscription, boolean nonConsumable,
                         boolean renewable, String price, IssueDateTo issueDateTo) {
        this.id = id;
        this.name = name;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.renewable = renewable;
        this.price = price;
        this.issueDateTo = issueDateTo;
    }

    /** How far back the bundle reaches: an amount and its unit (e.g. 3 and "months"). */
    public static class IssueDateTo implements Serializable {
        public final int value;
        public final String type;

        public IssueDateTo(int value, String type) {
            this.value = value;
            this.type = type;
        }
    }
}
