/*
 * Drops history records that have no products and joins the rest through ProductIdFormatter into
 * one string with no separator. It sends that string with the payment data's service to the
 * router's purchase processor and returns the result.
 */
package app.billing2

import com.android.billingclient.api.PurchaseHistoryRecord
import com.evsanor.pressreader.android.core.Service
import app.billing.ProductIdFormatter

class PurchaseHistoryFilter(private val presenter: NavigationRouter) : (List<PurchaseHistoryRecord>) -> Any? {
    override fun invoke(list: List<PurchaseHistoryRecord>): Any? {
        val processor = presenter.purchaseProcessor
        val service: Service = presenter.getPaymentData().service
        val filter = list.filter { it.products.isNotEmpty() }
        return processor.sendRequest(service, filter.joinToString("", transform = ProductIdFormatter))
    }
}
