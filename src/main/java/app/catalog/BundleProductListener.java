/*
 * Turns each SAX start element it receives into a BundleProduct and appends it to a list the
 * caller supplies, in document order.
 */
package app.catalog;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.List;

import org.xml.sax.Attributes;

import utils.ParseUtils;

public final class BundleProductListener implements StartElementListener {
    /**
     * The list is filled in place, so the caller sees every product once parsing ends.
     */
    public final List<BundleProduct> products;

    public BundleProductListener(List<BundleProduct> products) {
        this.products = products;
    }

    @Override
    public void start(Attributes attributes) {
        List<BundleProduct> products = this.products;
        // Each flag is true only for the exact attribute text "1", so "true" or a missing
        // attribute gives false, and the price stays the raw string. If "id" is missing or not
        // numeric, Integer.parseInt throws NumberFormatException and nothing is added.
        BundleProduct p =
                new BundleProduct(Integer.parseInt(attributes.getValue("id")),
                        attributes.getValue("product-name"),
                        "1".equals(attributes.getValue("is-subscription")),
                        "1".equals(attributes.getValue("non-consumable")),
                        "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("price"),
                        new BundleProduct.IssueDateTo(
                                ParseUtils.parseDate(attributes.getValue("issue-date-to"),
                                        10,
                                        1),
                                attributes.getValue("issue-date-to-type")));
        products.add(p);
    }
}
