/*
 * Builds an IapProduct from each SAX start element and appends it to a shared list, except for
 * non-consumable products that the cutoff test drops.
 */
package app.catalog;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class IapProductListener implements StartElementListener {
    public final Date cutoffDate;
    public final List<IapProduct> products;

    public IapProductListener(Date cutoffDate, List<IapProduct> products) {
        this.cutoffDate = cutoffDate;
        this.products = products;
    }

    @Override
    public void start(Attributes attributes) {
        Date cutoffDate = this.cutoffDate;
        List<IapProduct> products = this.products;
        IapProduct p =
                new IapProduct(attributes.getValue("product-name"),
                        attributes.getValue("sku"),
                        "1".equals(attributes.getValue("is-subscription")),
                        "1".equals(attributes.getValue("non-consumable")),
                        "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("back-issues"),
                        attributes.getValue("internal-bundle-id"));
        Date cutoff = p.cutoffDate;
        // A non-consumable product that has its own cutoff is skipped when the listener's
        // cutoffDate is on or before that cutoff. So a product cutoff later than the listener's
        // date is dropped and an earlier one is kept. Consumable products, and products with no
        // cutoff, are always added.
        if (p.isNonConsumable && cutoff != null && !cutoffDate.after(cutoff)) {
            return;
        }
        products.add(p);
    }
}
