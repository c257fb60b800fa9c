package app.billing

import com.android.billingclient.api.PurchaseHistoryRecord

/** One earlier store purchase as the purchase element process-inapp-purchases takes. */
object ProductIdFormatter : (PurchaseHistoryRecord) -> CharSequence {
    override fun invoke(record: PurchaseHistoryRecord): CharSequence =
        "<purchase><product-id>${record.products.first()}</product-id><token>${record.purchaseToken}</token>" +
            "<purchase-time>${record.purchaseTime}</purchase-time></purchase>"
}
